package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

/**
 * @brief Represents a catalog of products.
 */
public final class Catalog {
    /** @brief The timestamp when the catalog was created/updated. */
    public long timestamp;
    /** @brief The name of the catalog session. */
    public String sessionName;
    /** @brief First card data. */
    public String cardOne;
    /** @brief Second card data. */
    public String cardTwo;
    /** @brief The name of the catalog. */
    public String name;
    /** @brief The name of the contact person. */
    public String contactPersonName;
    /** @brief The contact number of the contact person. */
    public String contactPersonNumber;
    /** @brief The city of the contact person/organization. */
    public String city;
    /** @brief List of products in the catalog. */
    public final ArrayList<CatalogProduct> products = new ArrayList<>();


    /**
     * @brief Represents a product within a catalog.
     */
    public static final class CatalogProduct {
        /** @brief The unique identifier of the product. */
        public String id;
        /** @brief The code of the product. */
        public String code;
        /** @brief The reference of the product. */
        public String reference;
        /** @brief The category of the product. */
        public String category;
        /** @brief The title of the product. */
        public String title;
        /** @brief The color of the product. */
        public String color;
        /** @brief The size of the product. */
        public String size;
        /** @brief The shape of the product. */
        public String shape;
        /** @brief The clarity of the product. */
        public String clarity;
        /** @brief The weight/carat of the product. */
        public double carat;
        /** @brief The price of the product. */
        public double price = 0;
        /** @brief The unit of measurement for the product. */
        public String unitLabel = "";
        /** @brief Additional notes for the product. */
        public String notes = "";
        /** @brief URLs of product images. */
        public final ArrayList<String> imageUrls = new ArrayList<>();
        /** @brief Individual items within the product. */
        public final ArrayList<CatalogItem> items = new ArrayList<>();
        /** @brief The description of the product. */
        public String description;
        /** @brief The timestamp when the product was created. */
        public long createdAt;
        /** @brief Length measurement of the product. */
        public String length = "0";
        /** @brief Width measurement of the product. */
        public String width = "0";
        /** @brief The cut of the product. */
        public String cut;
        /** @brief The symmetry of the product. */
        public String symmetry;
        /** @brief Sub-category of the product. */
        public String subCategory;
        /** @brief The origin of the product. */
        public String origin;
        /** @brief Polish quality of the product. */
        public String polish;
        /** @brief Fluorescence quality of the product. */
        public String fluorescence;
        /** @brief Certificate associated with the product. */
        public String certificate;
        /** @brief Labour options for the product. */
        public ArrayList<OrderItem.LabourDetail> options = new ArrayList<>();
        /** @brief Filters applied to the product. */
        public ArrayList<OrderItem.CartItem> filters = new ArrayList<>();
        /** @brief Sort keys for the product. */
        public ArrayList<OrderItem.CartItem> sortKeys = new ArrayList<>();
        /** @brief Additional material details. */
        public final ArrayList<OrderItem.MaterialDetail> extras = new ArrayList<>();
        /** @brief Tags associated with the product. */
        public final ArrayList<String> tags = new ArrayList<>();
    }


    /**
     * @brief Represents an individual item within a catalog product.
     */
    public static final class CatalogItem {
        /** @brief The unique identifier of the item. */
        public String id;
        /** @brief The code of the item. */
        public String code;
        /** @brief The price of the item. */
        public String price;
        /** @brief The quantity of the item. */
        public String quantity = "0";
        /** @brief The unit of measurement for the item. */
        public String unit = "";
        /** @brief The image URL for the item. */
        public String imageUrl;
        /** @brief Tags associated with the item. */
        public final ArrayList<String> tags = new ArrayList<>();
    }
}
