/*
 * Keeps one process-wide set of manager objects and hands them out. Every caller that goes through
 * getInstance therefore works with the same HomeManager, PaymentManager and the rest, including
 * their public fields.
 */
package com.allatec.model.managers;

public class ModelManager {

    /**
     * Created when the class is initialized, so getInstance returns this same object from the
     * first call on.
     */
    private static ModelManager modelManagerInstance = new ModelManager();
    private LoginManager loginManager;
    private HomeManager homeManager;
    private AllProductsManager allProductsManager;
    private ProductDetailManager productDetailManager;
    private CartManager cartManager;
    private PaymentManager paymentManager;

    public static ModelManager getInstance() {
        if (modelManagerInstance == null) {
            modelManagerInstance = new ModelManager();
        }
        return modelManagerInstance;
    }

    /**
     * Private, so code outside the class reaches a ModelManager only through getInstance. All six
     * managers are built here, up front.
     */
    private ModelManager() {
        loginManager = new LoginManager();
        homeManager = new HomeManager();
        allProductsManager = new AllProductsManager();
        productDetailManager = new ProductDetailManager();
        cartManager = new CartManager();
        paymentManager=new PaymentManager();
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public HomeManager getHomeManager() {
        return homeManager;
    }

    public AllProductsManager getAllProductsManager() {
        return allProductsManager;
    }

    public ProductDetailManager getProductDetailManager() {
        return productDetailManager;
    }

    public CartManager getCartManager() {
        return cartManager;
    }
    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

}
