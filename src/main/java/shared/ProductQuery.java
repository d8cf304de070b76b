package shared;

/** A product to query from billing, by its type ("inapp", "subs", "play_pass_subs"). */
public final class ProductQuery {
    public final String productType;

    public ProductQuery(String productType) {
        this.productType = productType;
    }
}
