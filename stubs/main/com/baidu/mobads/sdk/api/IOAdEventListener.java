// Stand-in for the loading SDK's ad event listener interface, which can't be had here.
package com.baidu.mobads.sdk.api;

public interface IOAdEventListener {

    void run(IOAdEvent event);
}
