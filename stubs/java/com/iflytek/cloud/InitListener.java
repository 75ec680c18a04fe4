// Stand-in for the speech SDK's InitListener: told the result code of the recognizer's start.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
