// Stand-in for the publisher SDK's result listener. what: 1 init, 2 login, 3 pay, 4 logout.
package com.dropbox.mfsdk;

public interface IMFListenter {
    void onSuccess(int what, String msg);

    void onFaild(int what, int code, String msg);
}
