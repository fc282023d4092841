/* Stand-in for the maker's framework: the buttons of its login dialog. */
package com.zsxf.framework.component;

public class LoginDialogUtil {

    public interface LoginListener {
        void loginFromWX();

        void loginFromQQ();

        void loginFromAccount();
    }
}
