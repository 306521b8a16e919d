/*
 * Maps integer packing codes to enum constants and lists readable names for them.
 */
package com.solroren.MarketQasim

import java.util.ArrayList

enum class PackingTerms(val packingValue: Int) {
    Bags(0),
    Bale(1),
    Jumbo_bags(2),
    Loose(3),
    Pallets(4),
    Other(5);

    companion object {
        /**
         * Scans the constants in order and returns null for a code that none of them has, such as
         * 9.
         */
        fun getNameByValue(s: Int): PackingTerms? {
            for (term in values()) {
                if (term.packingValue == s) {
                    return term
                }
            }
            return null
        }

        fun getAllValues(): ArrayList<String> {
            val values: ArrayList<String> = ArrayList()
            for (term in values()) {
                // Lowercases the name, capitalises its first letter and turns underscores into
                // spaces, so Jumbo_bags becomes "Jumbo bags".
                values.add(term.name.lowercase().capitalize().replace("_"," "))
            }
            return values
        }
    }
}
