/*
 * Lets Gson build the right Device subclass from JSON. deserialize reads the integer "type" field
 * and picks DeviceStatus or PowerSocket for the two known type constants. Any other value builds a
 * plain Device, while serialize writes whatever runtime class it is given.
 */
package com.norsavan.protocol.other;

import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.DeviceStatus;
import com.norsavan.protocol.object.device.DeviceTypeConst;
import com.norsavan.protocol.object.device.PowerSocket;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class DeviceAdapter implements JsonDeserializer<Device>, JsonSerializer<Device>{
	@Override
	public Device deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Gson gson = ProtocolUtil.getGsonInstance();
		Gson cleanG=ProtocolUtil.getCleanGsonInstance();
		
		JsonElement type=json.getAsJsonObject().get("type");
		
		Device device;
		if(type==null)
		{
			// Without a type only base Device fields are filled; the clean Gson avoids calling
			// this adapter again for Device.class.
			device=cleanG.fromJson(json, Device.class);
		}
		else
		{
			int typeID=gson.fromJson(type,Integer.class);
			 switch (typeID) {
			 case DeviceTypeConst.TYPE_DEVICE:
				 device = gson.fromJson(json, DeviceStatus.class);
                 break;
			case DeviceTypeConst.TYPE_POWER_SOCKET:
                 device = gson.fromJson(json, PowerSocket.class);
                 break;
			default:
				device=cleanG.fromJson(json, Device.class);
				break;
            }
		}
		
		return device;
	}

	@Override
	public JsonElement serialize(Device json, Type typeOfT, JsonSerializationContext context) {
		Gson cleanG=ProtocolUtil.getCleanGsonInstance();
		// The clean Gson and the runtime class are used, so subclass fields are written and the
		// adapter is not re-entered.
		JsonElement ele=cleanG.toJsonTree(json);
		return ele;
	}
}
