/*
 * Gson maps one exchange-price reply into a flat set of flags and market times plus several price
 * tables. The lmeData, comexData and shanghaiData lists each hold their own row type. The forex
 * and NYMEX tables sit one level down in exchangeData, with their own show flag and update times.
 * Every price, change and time is kept as the text the server sent. A missing key leaves its list
 * or object null and its flag false or 0, so each table needs its own null check.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the exchange prices (LME, COMEX, Shanghai, forex, NYMEX); lmeShow 1 = paid user.
 */
public class Exchange {

    /**
     * An int, not a boolean. It stays 0 when the key is absent, so only an explicit value from the
     * server makes it nonzero.
     */
    @SerializedName("lmeShow")
    @Expose
    private int lmeShow;
    /**
     * requested and rejected are two separate flags, both false by default. Nothing here ties them
     * together, so each is read exactly as sent.
     */
    @SerializedName("requested")
    @Expose
    private boolean requested;
    @SerializedName("rejected")
    @Expose
    private boolean rejected;
    /**
     * The three market times are strings, stored unparsed, each beside its table rather than
     * inside it.
     */
    @SerializedName("londonTime")
    @Expose
    private String londonTime;
    @SerializedName("newYorkTime")
    @Expose
    private String newYorkTime;
    @SerializedName("shanghaiTime")
    @Expose
    private String shanghaiTime;
    @SerializedName("lmeData")
    @Expose
    private List<LMEData> lmeData;
    @SerializedName("comexData")
    @Expose
    private List<ComexData> comexData;
    @SerializedName("shanghaiData")
    @Expose
    private List<ShanghaiData> shanghaiData;
    /**
     * A single object rather than a list. When the key is absent it is null, and then neither the
     * forex nor the NYMEX lists can be reached.
     */
    @SerializedName("exchangeData")
    @Expose
    private ExchangeData exchangeData;

    public int getLmeShow() {
        return lmeShow;
    }

    public boolean isRequested() {
        return requested;
    }

    public boolean isRejected() {
        return rejected;
    }

    public String getLondonTime() {
        return londonTime;
    }

    public String getNewYorkTime() {
        return newYorkTime;
    }

    public String getShanghaiTime() {
        return shanghaiTime;
    }

    public List<LMEData> getLmeData() {
        return lmeData;
    }

    public List<ComexData> getComexData() {
        return comexData;
    }

    public List<ShanghaiData> getShanghaiData() {
        return shanghaiData;
    }

    public ExchangeData getExchangeData() {
        return exchangeData;
    }

    /**
     * One LME contract row.
     */
    public static class LMEData {
        /**
         * Rows carry a contract field where the COMEX and Shanghai rows carry month; the other
         * four keys match across the three row types.
         */
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("contract")
        @Expose
        private String contract;
        @SerializedName("last")
        @Expose
        private String last;
        /**
         * Kept as text, so it holds whatever formatting the server sends and must be parsed before
         * any arithmetic.
         */
        @SerializedName("change")
        @Expose
        private String change;
        @SerializedName("symbol")
        @Expose
        private String symbol;

        public String getTitle() {
            return title;
        }

        public String getContract() {
            return contract;
        }

        public String getLast() {
            return last;
        }

        public String getChange() {
            return change;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    /**
     * One COMEX row.
     */
    public static class ComexData {
        /**
         * Has the same five keys as ShanghaiData yet is a separate type, so a COMEX row cannot be
         * placed in the Shanghai list.
         */
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("month")
        @Expose
        private String month;
        @SerializedName("last")
        @Expose
        private String last;
        @SerializedName("change")
        @Expose
        private String change;
        @SerializedName("symbol")
        @Expose
        private String symbol;

        public String getTitle() {
            return title;
        }

        public String getMonth() {
            return month;
        }

        public String getLast() {
            return last;
        }

        public String getChange() {
            return change;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    /**
     * One Shanghai row.
     */
    public static class ShanghaiData {
        /**
         * Fields and getters mirror ComexData one for one.
         */
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("month")
        @Expose
        private String month;
        @SerializedName("last")
        @Expose
        private String last;
        @SerializedName("change")
        @Expose
        private String change;
        @SerializedName("symbol")
        @Expose
        private String symbol;

        public String getTitle() {
            return title;
        }

        public String getMonth() {
            return month;
        }

        public String getLast() {
            return last;
        }

        public String getChange() {
            return change;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    /**
     * Forex and NYMEX tables; showData 0 means they are shown.
     */
    public static class ExchangeData {
        /**
         * Read as an int, it is 0 when the key is absent, so a missing key gives the same value as
         * an explicit 0.
         */
        @SerializedName("showData")
        @Expose
        private int showData;
        @SerializedName("forexData")
        @Expose
        private List<ForexDatum> forexData;
        /**
         * Each table has its own last-update text, forexLastUpdate and nymexLastUpdate, kept as
         * sent.
         */
        @SerializedName("forexLastUpdate")
        @Expose
        private String forexLastUpdate;
        /**
         * nymexData and nymexGas share the NymexDatum row type but are filled from separate keys,
         * so either can be null on its own.
         */
        @SerializedName("nymexData")
        @Expose
        private List<NymexDatum> nymexData;
        @SerializedName("nymexGas")
        @Expose
        private List<NymexDatum> nymexGas;
        @SerializedName("nymexLastUpdate")
        @Expose
        private String nymexLastUpdate;

        public int getShowData() {
            return showData;
        }

        public List<ForexDatum> getForexData() {
            return forexData;
        }

        public String getForexLastUpdate() {
            return forexLastUpdate;
        }

        public List<NymexDatum> getNymexData() {
            return nymexData;
        }

        public List<NymexDatum> getNymexGas() {
            return nymexGas;
        }

        public String getNymexLastUpdate() {
            return nymexLastUpdate;
        }
    }

    /**
     * One currency rate.
     */
    public static class ForexDatum {
        /**
         * Only a name and price pair, with no change column, unlike the other tables.
         */
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("price")
        @Expose
        private String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * One NYMEX row.
     */
    public static class NymexDatum {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("spotMonth")
        @Expose
        private String spotMonth;
        /**
         * Holds name, spotMonth and change, with no separate price key.
         */
        @SerializedName("change")
        @Expose
        private String change;

        public String getName() {
            return name;
        }

        public String getSpotMonth() {
            return spotMonth;
        }

        public String getChange() {
            return change;
        }
    }

    /**
     * One LME official price.
     */
    public static class OfficalsDatum {
        /**
         * The one row type here with a date field, so each official price carries its own date
         * text.
         */
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("change")
        @Expose
        private String change;
        @SerializedName("date")
        @Expose
        private String date;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getChange() {
            return change;
        }

        public String getDate() {
            return date;
        }
    }
}
