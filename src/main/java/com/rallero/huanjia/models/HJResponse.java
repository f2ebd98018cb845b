package com.rallero.huanjia.models;

import java.io.Serializable;

/**
 * Base of the SDK's request and response models. Serializable, since a request travels to the pay
 * screen in a Bundle.
 */
public class HJResponse implements Serializable {

	private static final long serialVersionUID = 1L;
}
