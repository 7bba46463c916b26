/*
 * Gson deserializer that builds a BaseBean from a JSON object, copying code, msg and isSuccess,
 * and deserializing data as the bean's generic argument.
 */
package com.talvirix.framework.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.talvirix.framework.base.BaseBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResultDeserializerUtil implements JsonDeserializer<BaseBean<?>> {

    @Override
    public BaseBean<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        BaseBean<Object> result = new BaseBean<>();

        // A non-object element such as an array or null yields an empty BaseBean with default
        // fields.
        if (json.isJsonObject()) {
            JsonObject obj = json.getAsJsonObject();

            // Absent keys leave that field at its default.
            if (obj.get("code") != null) result.setCode(obj.get("code").getAsInt());
            if (obj.get("msg") != null) result.setMsg(obj.get("msg").getAsString());
            if (obj.get("isSuccess") != null) result.setSuccess(obj.get("isSuccess").getAsBoolean());

            //其中typeOfT.getActualTypeArguments()返回的是包含着泛型的数组，
            try {
                // typeOfT must be parameterized: for BaseBean<List<User>> the data type is
                // List<User>; a raw BaseBean fails the cast, and the exception is rethrown as
                // JsonParseException.
                Type type = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];

                if (obj.get("data") != null) { result.setData(context.deserialize(obj.get("data"), type)); }
            } catch (Exception e) { throw new JsonParseException(e); }
        }
        return result;
    }
}
