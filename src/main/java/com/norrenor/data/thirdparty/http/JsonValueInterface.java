package com.norrenor.data.thirdparty.http;

/** Implemented by value objects that know how to encode themselves as escaped JSON */
public interface JsonValueInterface {
    /**
     * Returns bytes that are already escaped, so callers write them as they are without escaping
     * again.
     */
    public byte[] getEscapedJsonValue();
}
