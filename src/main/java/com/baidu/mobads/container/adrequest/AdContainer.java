package com.baidu.mobads.container.adrequest;

/**
 * The container that a host app creates for one placement; every widget is made for one.
 */
public interface AdContainer {
}
