/*
 * A product entry for the live-stream shop, read through getters only. Ids, type, status and stock
 * are stored as text and parsed to long or int on each call. Prices are parsed to double. Every
 * other text field, including the image list and the phone number, is returned as raw text, with
 * "" in place of null. There is no caching, so repeated reads parse again.
 */
package com.example.ajhttp.retrofit.module.frequency.bean;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.io.Serializable;

/**
 * 商品信息
 */

public class ProductInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    private String productId;                         //商品id
    private String productName;                       //商品名称
    private String briefName;                         //简称
    private String productType;                       //商品类型
    private String productImg;                        //商品图片
    /**
     * Returned as a single raw string; this class does not split it into separate images.
     */
    private String productImgs;                       //商品图片列表
    private String status;                            //状态
    private String storeId;                           //店铺id
    private String recommendStoreId;                   //推荐店铺id
    private String productDesc;                       //商品描述
    /**
     * Both prices are kept as text and parsed to double only in the getters, so arithmetic on them
     * carries double rounding; for example, "19.9" becomes the nearest double value, not an exact
     * decimal.
     */
    private String salePrice;                         //售价
    private String marketPrice;                       //市场价
    private String inventory;                         //库存
    private String deliveryContent;                   //配送内容
    /**
     * Kept as text and never parsed, so leading zeros and symbols in the number survive.
     */
    private String customServiceTel;                  //客服电话
    private String sizeName;                          //尺码
    private String colorName;                         //颜色
    private String extra;                             //扩展信息
    private String defaultItemId;                    //默认商品ID

    /**
     * Ids are parsed as long, while type, status and inventory are parsed as int; changing a
     * field's getter type changes the range it can hold.
     */
    public long getProductId() {
        return NumberUtil.stringToLong(productId);
    }

    public String getProductName() {
        return productName == null ? "" : productName;
    }

    public String getBriefName() {
        return briefName == null ? "" : briefName;
    }

    public int getProductType() {
        return NumberUtil.stringToInt(productType);
    }

    public String getProductImg() {
        return productImg == null ? "" : productImg;
    }

    public String getProductImgs() {
        return productImgs == null ? "" : productImgs;
    }

    /**
     * The status code is returned as a plain int; this class gives no meaning to its values.
     */
    public int getStatus() {
        return NumberUtil.stringToInt(status);
    }

    public long getStoreId() {
        return NumberUtil.stringToLong(storeId);
    }

    public long getRecommendStoreId() {
        return NumberUtil.stringToLong(recommendStoreId);
    }

    public String getProductDesc() {
        return productDesc == null ? "" : productDesc;
    }

    public double getSalePrice() {
        return NumberUtil.stringToDouble(salePrice);
    }

    public double getMarketPrice() {
        return NumberUtil.stringToDouble(marketPrice);
    }

    /**
     * Stock is parsed from text on each call, so an unparsable value yields whatever
     * NumberUtil.stringToInt returns for it.
     */
    public int getInventory() {
        return NumberUtil.stringToInt(inventory);
    }

    public String getDeliveryContent() {
        return deliveryContent == null ? "" : deliveryContent;
    }

    public String getCustomServiceTel() {
        return customServiceTel == null ? "" : customServiceTel;
    }

    public String getSizeName() {
        return sizeName == null ? "" : sizeName;
    }

    public String getColorName() {
        return colorName == null ? "" : colorName;
    }

    public String getExtra() {
        return extra == null ? "" : extra;
    }

    /**
     * Parsed as a long like the other ids; no link to productId is checked here.
     */
    public long getDefaultItemId() {
        return NumberUtil.stringToLong(defaultItemId);
    }
}
