/* Stand-in for the maker's framework: the outcome of a payment. */
package com.zsxf.framework.pay.alipay;

public interface NotifyListener {
    void success(Object obj);

    void error(Object obj);
}
