/*
 * Maps listing expiry periods to integer codes and builds display labels.
 */
package com.solroren.MarketQasim

enum class ExpiryTerms(val expiryValue: Int) {
    _30_days(1),
    _90_days(4),
    _365_days(5);

    companion object {
        /**
         * Unmatched codes, such as 2, return null.
         */
        fun getNameByValue(value: Int): ExpiryTerms? {
            for (term in ExpiryTerms.values()) {
                if (term.expiryValue == value) return term
            }
            return null
        }

        fun getAllValues(): ArrayList<String> {
            val set = ArrayList<String>()
            ExpiryTerms.values().forEach {
                // "_30_days" becomes " 30 days", with a leading space.
                set.add(it.name.replace("_", " "))
            }
            return set
        }
    }
}
