package com.draderen.core.data.model;

import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.core.data.serializers.JsonObjectUtil;

import java.io.Serializable;

/**
 * Base of the app's Gson models. Serializable, so models travel in bundles and intents; toJson
 * gives the JSON that the app's serializer writes for the model.
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public BaseModel() {
    }

    public String toJson() {
        return JsonObjectUtil.toJson(this);
    }

    /** The serializer that reads models of this kind from JSON. */
    public ACJsonSerializer getSerializer() {
        return new ACJsonSerializer();
    }
}
