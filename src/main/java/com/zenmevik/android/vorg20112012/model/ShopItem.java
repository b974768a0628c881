/*
 * Stores one shop entry's server fields; two static methods map the item id to a bonus flag and to
 * a drawable resource. Both switches cover the same ten ids, 1, 3, 6, 7 and 13 to 18, so hasBonus
 * is true exactly when getIcon returns a specific icon rather than R.drawable.error. setFlags
 * derives the buyable and consumable booleans from one status int.
 */
package com.zenmevik.android.vorg20112012.model;

import com.zenmevik.android.vorg20112012.R;

/**
 * One shop item of a boat's account. type is the item id (1..18), price the cost in credits and
 * amount the quantity held.
 */
public final class ShopItem {
    
    /**
     * Reads item.type directly, so a null item throws NullPointerException; any id outside the ten
     * listed, such as 2 or 5, gives false.
     */
    public static boolean hasBonus(ShopItem item)
    {
        switch (item.type)
        {
        case 1:
        case 3:
        case 13:
        case 14:
        case 15:
        case 16:
        case 6:
        case 7:
        case 17:
        case 18:
            return true;
        default:
            return false;
        }
    }
    
    /**
     * Returns an R.drawable id; every branch assigns ret, so the initial 0 is never returned and
     * unknown ids get R.drawable.error.
     */
    public static int getIcon(ShopItem item)
    {
        int ret = 0;
        switch (item.type)
        {
        case 1:
            ret = R.drawable.shop_pro_sails;
            break;
        case 3:
            ret = R.drawable.shop_energy1;
            break;
        case 13:
            ret = R.drawable.shop_energy5;
            break;
        case 14:
            ret = R.drawable.shop_energy10;
            break;
        case 15:
            ret = R.drawable.shop_extra_boat; 
            break;
        case 16:
            ret = R.drawable.shop_spec_sails;
            break;
        case 6:            
            ret = R.drawable.shop_auto_sails;
            break;
        case 7:
            ret = R.drawable.shop_auto_angle;
            break;
        case 17:
            ret = R.drawable.shop_sail_repair;
            break;
        case 18:
            ret = R.drawable.shop_auto_sail_repair;
            break;
        default:
            ret = R.drawable.error;
            break;
        }
        return ret;
    }
    
    public final void setName(String value)
    {
        this.name = value;
    } 
    
    public final String getName()
    {
        return this.name;
    }
    
    public final void setType(int value)
    {
        this.type = value;
    }
    
    public final int getType()
    {
        return this.type;
    }
    
    public final void setPrice(int value)
    {
        this.price = value;
    }
    
    public final int getPrice()
    {
        return this.price;
    }
    
    public final void setAmount(int value)
    {
        this.amount = value;
    }
    
    public final int getAmount()
    {
        return this.amount;
    }
    
    public final boolean isConsumable()
    {
        return this.consumable;
    }
    
    public final boolean isBuyable()
    {
        return this.buyable;
    }
    
    /**
     * The server's status byte: bit 0x01 buyable, bit 0x02 consumable. Other bits are ignored.
     * Both flags are always rewritten.
     */
    public final void setFlags(int value)
    {
        // Example: value 3 sets both flags, 2 sets consumable only, and 4 sets neither.
        this.buyable = (value & 1) > 0;
        this.consumable = (value & 2) > 0;
    }
    private String getDescription()
    {
        return this.description;
    }
    
    public final void setDescription(String value)
    {
        this.description = value;
    }
    
    public final String getCategory()
    {
        return this.category;
    }
    
    public final void setCategory(String value)
    {
        this.category = value;
    }
    
    /** The server's type text (the int type is the item id). */
    public final String getTypeName()
    {
        return this.typeName;
    }
    
    public final void setTypeName(String value)
    {
        this.typeName = value;
    }
    private static String TAG = "Item";
    private String name;
    private String description;
    private String category;
    private String typeName;
    /**
     * The item id that hasBonus and getIcon switch on and that Group.findEntry matches.
     */
    private int type;
    private int price;
    private int amount;
    private boolean buyable;
    private boolean consumable;
}
