package com.norsavan.protocol.object;

import java.io.Serializable;

/**
 * Base of the objects that travel as JSON command bodies.
 */
public class JSONObject implements Serializable {
	private static final long serialVersionUID = 1L;
}
