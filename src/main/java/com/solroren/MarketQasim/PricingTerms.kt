/*
 * Maps integer pricing codes to enum constants and lists readable names for them.
 */
package com.solroren.MarketQasim

import java.util.ArrayList

enum class PricingTerms(val pricingValue: Int) {
    Fixed(0),
    Unknown(1),
    /**
     * The constants are not declared in code order: Spot (3) comes before Other (2), so
     * getAllValues puts "Spot" at index 2 and "Other" at index 3.
     */
    Spot(3),
    Other(2),
    Message_to_quote(4),
    Highest_bid(5);

    companion object {
        fun getNameByValue(s: Int): PricingTerms? {
            for (term in values()) {
                if (term.pricingValue == s) {
                    return term
                }
            }
            return null
        }

        fun getAllValues(): ArrayList<String> {
            val values: ArrayList<String> = ArrayList()
            for (term in values()) {
                // Message_to_quote becomes "Message to quote", with the rest of the name
                // lowercased and underscores replaced by spaces.
                values.add(term.name.lowercase().capitalize().replace("_"," "))
            }
            return values
        }
    }
}
