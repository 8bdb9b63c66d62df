// Stand-in for the loading SDK's ad event interface, which can't be had here.
package com.baidu.mobads.sdk.api;

public interface IOAdEvent {

    String getType();
}
