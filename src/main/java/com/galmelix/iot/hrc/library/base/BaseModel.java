/*
 * Contract that each response model exposes a code, a message and a success flag through abstract
 * accessors. Unknown JSON fields are skipped when subclasses are deserialized.
 */
package com.galmelix.iot.hrc.library.base;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseModel implements Serializable {
    public abstract void setCode(String code);

    public abstract String getCode();

    public abstract void setMsg(String msg);

    public abstract String getMsg();

    public abstract void setSuccess(boolean success);

    public abstract boolean isSuccess();
}
