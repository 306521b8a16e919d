/*
 * Maps integer shipment codes to enum constants and lists the constant names.
 */
package com.solroren.MarketQasim

import java.util.ArrayList

enum class ShipmentTerms(val shipmentValue: Int) {
    FOB(0),
    CNF(1),
    CIF(2);

    companion object {
        /**
         * Returns the constant whose shipmentValue equals s, or null for any other code, such as
         * 3.
         */
        fun getNameByValue(s: Int): ShipmentTerms? {
            for (term in values()) {
                if (term.shipmentValue == s) {
                    return term
                }
            }
            return null
        }

        fun getAllValues(): ArrayList<String> {
            val values: ArrayList<String> = ArrayList()
            for (term in values()) {
                // Names are kept as declared, such as "FOB", and their list index matches their
                // code from 0 to 2.
                values.add(term.name)
            }
            return values
        }
    }
}
