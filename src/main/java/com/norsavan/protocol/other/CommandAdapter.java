/*
 * Lets Gson turn JSON into the right CommandObject subclass and back. When a registered Gson
 * instance meets a value declared as CommandObject, deserialize reads the object's "CMDByte"
 * field, compares it with the command constants of eight request and response command classes, and
 * parses the same JSON as the matching data object. A missing or unmatched byte yields a plain
 * CommandObject. Serialization and every fallback go through the unregistered Gson from
 * ProtocolUtil, so this adapter is not re-entered for the same value.
 */
package com.norsavan.protocol.other;

import com.norsavan.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.client.CMD34_QuerySceneList;
import com.norsavan.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.norsavan.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.norsavan.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.norsavan.protocol.object.other.CMD04_Object;
import com.norsavan.protocol.object.other.CMD05_Object;
import com.norsavan.protocol.object.other.CMD24_Object;
import com.norsavan.protocol.object.other.CMD25_Object;
import com.norsavan.protocol.object.other.CMD34_Object;
import com.norsavan.protocol.object.other.CMD35_Object;
import com.norsavan.protocol.object.other.CMD3C_Object;
import com.norsavan.protocol.object.other.CMD3D_Object;
import com.norsavan.protocol.object.other.CommandObject;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class CommandAdapter implements JsonDeserializer<CommandObject>, JsonSerializer<CommandObject>
{
	
	@Override
	public CommandObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Gson gson=ProtocolUtil.getGsonInstance();
		Gson cleanG=ProtocolUtil.getCleanGsonInstance();
		
		JsonElement type=json.getAsJsonObject().get("CMDByte");
		
		CommandObject object;
		if(type==null)
		{
			// The clean Gson is used because the registered one would call this adapter again for
			// CommandObject.class and recurse without end.
			object=cleanG.fromJson(json, CommandObject.class);
		}
		else
		{
			// Widening to int and narrowing back through int2Byte keeps the same signed value,
			// which is then compared with each command constant.
			int commandId=gson.fromJson(type,Byte.class).byteValue();
			byte CMDByte=ProtocolUtil.int2Byte(commandId);
			 switch (CMDByte) {
			 case CMD04_GetAllDeviceList.Command:
				 // The adapter is registered for CommandObject only, so the concrete class is
				 // bound by reflection, while fields declared as Device or CommandObject inside it
				 // still go through their adapters.
				 object = gson.fromJson(json, CMD04_Object.class);
                 break;
			case CMD05_ServerRespondAllDeviceList.Command:
				object = gson.fromJson(json, CMD05_Object.class);
                break;
			case CMD24_QueryTimer.Command:
				object = gson.fromJson(json, CMD24_Object.class);
                break;
			case CMD25_ServerQueryTimerResult.Command:
				object = gson.fromJson(json, CMD25_Object.class);
                break;
			case CMD34_QuerySceneList.Command:
				object = gson.fromJson(json, CMD34_Object.class);
                break;
            case CMD35_ServerQuerySceneListResult.Command:
            	object = gson.fromJson(json, CMD35_Object.class);
                break;
            case CMD3C_QuerySceneModeDevices.Command:
            	object = gson.fromJson(json, CMD3C_Object.class);
                break;
            case CMD3D_ServerQuerySceneModeDevicesResult.Command:
            	object = gson.fromJson(json, CMD3D_Object.class);
                break;
			default:
				// An unknown command byte fills only the base fields; extra properties are
				// ignored.
				object=cleanG.fromJson(json, CommandObject.class);
				break;
            }
		}
		
		return object;
	}

	@Override
	public JsonElement serialize(CommandObject json, Type typeOfT, JsonSerializationContext context) {
		Gson cleanG=ProtocolUtil.getCleanGsonInstance();
		// toJsonTree uses the runtime class, so subclass fields are written, but nested values are
		// written by plain reflection without the adapters.
		JsonElement ele=cleanG.toJsonTree(json);
		return ele;
	}
}
