/* Stand-in for the maker's framework: a membership product. */
package com.zsxf.framework.bean;

public class RechageBean {
    private String productId;
    private String productName;
    private double price;
    private double salePrice;
    private int signType;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getPrice() {
        return price;
    }

    public double getSalePrice() {
        return salePrice;
    }

    /** 1: a signed (auto-renew) product. */
    public int getSignType() {
        return signType;
    }
}
