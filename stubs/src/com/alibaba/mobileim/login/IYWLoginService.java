// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Signs the kit's user in and out.
 */
public interface IYWLoginService {

    void login(String userId, String password, IWxCallback callback);

    void logout(IWxCallback callback);
}
