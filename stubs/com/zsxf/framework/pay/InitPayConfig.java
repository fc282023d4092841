/* Stand-in for the maker's framework: which payment methods are set up. The stand-ins in pay are, so all are true. */
package com.zsxf.framework.pay;

public class InitPayConfig {
    public static boolean WX_INIT_FLAG = true;
    public static boolean WX_H5_INIT_FLAG = true;
    public static boolean ALI_INIT_FLAG = true;
}
