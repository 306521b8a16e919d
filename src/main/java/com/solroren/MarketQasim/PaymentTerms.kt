/*
 * Maps integer payment codes to enum constants and lists the constant names.
 */
package com.solroren.MarketQasim

import java.util.ArrayList

enum class PaymentTerms(val paymentValue: Int) {
    CAD(0),
    CASH(1),
    LC(2),
    TT(3),
    OTHER(4);

    companion object {
        /**
         * Returns the constant whose paymentValue equals s, or null when no constant has that
         * code, such as 7.
         */
        fun getNameByValue(s: Int): PaymentTerms? {
            for (term in values()) {
                if (term.paymentValue == s) {
                    return term
                }
            }
            return null
        }

        fun getAllValues(): ArrayList<String> {
            val values: ArrayList<String> = ArrayList()
            for (term in values()) {
                // Names are added unchanged in declaration order, for example "CAD", "CASH" and
                // "LC", so each list index equals its code.
                values.add(term.name)
            }
            return values
        }
    }
}
