/*
 * A Gson parse exception that also keeps the JSON text and the target class that failed, with a
 * message built from the class's simple name and the cause's message.
 */
package com.draderen.core.data.serializers;

import com.draderen.core.util.StringUtils2;
import com.google.gson.JsonParseException;

public class ACJsonSerializeException extends JsonParseException {

    private static final long serialVersionUID = -4734958330424004544L;
    private String json;
    private Class<?> type;

    public ACJsonSerializeException(Throwable throwable, String json, Class<?> t) {
        super(buildMessage(throwable, t), throwable);
        this.json = json;
        this.type = t;
    }

    /**
     * Passes the simple class name and the cause's message to appendPart with " : " as the
     * separator.
     */
    private static String buildMessage(Throwable cause, Class<?> type) {
        String tag = type.getSimpleName();
        String detail = cause.getMessage();
        return StringUtils2.appendPart(tag, detail, " : ");
    }
}
