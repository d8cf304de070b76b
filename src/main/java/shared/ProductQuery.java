package shared;

/** A product to query from billing, and its type ("inapp", "subs", "play_pass_subs"). */
public final class ProductQuery {
    public final String productId;
    public final String productType;

    public ProductQuery(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
