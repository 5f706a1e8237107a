/*
 * Stand-in part: the state of one LED controller (a device, not rebuilt here), shared by the cloud
 * server stand-in and the LED controller stand-in. It keeps one 40-byte state frame per group and
 * applies the app's control frames to it.
 *
 * State frame: [0] A5, [1] power, [2] group, [3] speed, [4] colour, [5] mode, [6] light,
 * on timers 1-4 at 7, 12, 23, 28 (status, hour, minute, light, colour),
 * off timers 1-4 at 17, 20, 33, 36 (status, hour, minute), [39] 5A.
 * A timer's status is its index, with 0x80 set while it is on.
 *
 * Control frames: A5 group cmd arg 5A, where cmd 1 switches power, 2 sets the mode, 3 the light,
 * 4 steps (1/2 speed up/down, 3 model, 4/5 light up/down, 6/7 colour up/down), 5 sets the colour,
 * 6 selects the group and 7 pairs; A5 group 08 status hour minute light colour hh mm 5A sets an
 * on timer, A5 group 09 status hour minute hh mm 5A an off timer.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LampState {

	private static final int[] ON_TIMERS = { 7, 12, 23, 28 };
	private static final int[] OFF_TIMERS = { 17, 20, 33, 36 };

	private final Map<Integer, byte[]> groups = new HashMap<Integer, byte[]>();
	private int lastGroup = 1;

	/** The state of a group, made on first use. */
	public synchronized byte[] state(int group) {
		byte[] state = groups.get(group);
		if (state == null) {
			state = new byte[40];
			state[0] = (byte) 0xA5;
			state[2] = (byte) group;
			for (int i = 0; i < 4; i++) {
				state[ON_TIMERS[i]] = (byte) (i + 1);
				state[OFF_TIMERS[i]] = (byte) (i + 1);
			}
			state[39] = 0x5A;
			groups.put(group, state);
		}
		return state.clone();
	}

	/** The state of the group last addressed. */
	public synchronized byte[] current() {
		return state(lastGroup);
	}

	/**
	 * The timers that are on, in every group: {group, 1 for an on timer or 0 for an off timer,
	 * index, hour, minute}.
	 */
	public synchronized List<int[]> timersOn() {
		List<int[]> timers = new ArrayList<int[]>();
		for (byte[] state : groups.values()) {
			for (int i = 0; i < 4; i++) {
				for (int at : new int[] { ON_TIMERS[i], OFF_TIMERS[i] }) {
					if ((state[at] & 0x80) != 0) {
						timers.add(new int[] { state[2] & 0xff, at == ON_TIMERS[i] ? 1 : 0, i + 1, state[at + 1], state[at + 2] });
					}
				}
			}
		}
		return timers;
	}

	/**
	 * Applies a control frame and returns the new state of its group, or null for a frame that is
	 * not a control frame.
	 */
	public synchronized byte[] apply(byte[] frame) {
		if (frame == null || (frame.length != 5 && frame.length != 9 && frame.length != 11)
				|| (frame[0] & 0xff) != 0xA5 || frame[frame.length - 1] != 0x5A) {
			return null;
		}
		int group = frame[1] & 0xff;
		state(group);
		byte[] state = groups.get(group);
		int cmd = frame[2];
		int arg = frame[3] & 0xff;
		if (frame.length == 11 && cmd == 8) {
			int at = ON_TIMERS[timerIndex(arg)];
			System.arraycopy(frame, 3, state, at, 5);
		} else if (frame.length == 9 && cmd == 9) {
			int at = OFF_TIMERS[timerIndex(arg)];
			System.arraycopy(frame, 3, state, at, 3);
		} else if (frame.length == 5) {
			switch (cmd) {
			case 1:
				state[1] = (byte) arg;
				break;
			case 2:
				state[5] = (byte) arg;
				break;
			case 3:
				state[6] = (byte) arg;
				break;
			case 4:
				step(state, arg);
				break;
			case 5:
				state[4] = (byte) arg;
				break;
			default:
				break;
			}
		} else {
			return null;
		}
		lastGroup = group;
		return state.clone();
	}

	private static int timerIndex(int status) {
		return Math.max(1, Math.min(4, status & 0x7f)) - 1;
	}

	private static void step(byte[] state, int arg) {
		switch (arg) {
		case 1:
		case 2:
			state[3] = (byte) bound((state[3] & 0xff) + (arg == 1 ? 1 : -1), 0, 10);
			break;
		case 3:
			state[5] = (byte) (state[5] == 3 ? 0 : 3);
			break;
		case 4:
		case 5:
			state[6] = (byte) bound((state[6] & 0xff) + (arg == 4 ? 1 : -1), 1, 11);
			break;
		case 6:
		case 7:
			state[4] = (byte) bound((state[4] & 0xff) + (arg == 6 ? 1 : -1), 1, 11);
			break;
		default:
			break;
		}
	}

	private static int bound(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}
}
