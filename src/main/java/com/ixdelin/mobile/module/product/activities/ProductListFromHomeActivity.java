package com.ixdelin.mobile.module.product.activities;

/**
 * 由商品模块的其他部分实现, 这里只注册以便跳转
 */
public class ProductListFromHomeActivity extends ProductBaseActivity {
}
