/*
 * Checks two parsers. PriceResponseParser reads a title and three rates from a text reply.
 * GoldSilverManipulator builds the hallmark, tejabi and silver lists from a JSON reply that holds
 * a date and a data array.
 */
package com.ellaro.android.parser;

import static org.junit.Assert.assertEquals;

import com.ellaro.android.cachemanipulator.GoldSilverManipulator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The gold price reply (as stored, after a leading newline) and the price model cached under "19". */
@RunWith(RobolectricTestRunner.class)
public class GoldPricesTest {
    @Test
    public void replyGivesTitleAndTheHallmarkTejabiAndSilverPricesAfterNrs() {
        // A rate follows "Nrs" with or without a dot. The trailing space after 133650 is not part
        // of the rate, and the "Change" line is never asked for.
        PriceResponseParser reply = new PriceResponseParser(
                "\nGold and silver 2024/05/12\nHallmark Gold Nrs. 134300\nTejabi Gold Nrs 133650 \nSilver Nrs. 1615\nChange: +200");

        assertEquals("Gold and silver 2024/05/12", reply.getTitle());
        assertEquals("134300", reply.getHallmarkRate());
        assertEquals("133650", reply.getTejabiRate());
        assertEquals("1615", reply.getSilverRate());
    }

    @Test
    public void pricesAreSortedByNameWithThePricePerTenGramsAfterThatPerTola() throws Exception {
        // Names come in any order and case, and Platinum belongs to no list. A tola is 11.6638 g,
        // so 134300 per tola is 115142.6 per ten grams, and 1615 per tola is 1384.6. The expected
        // values keep only the whole part.
        GoldSilverManipulator prices = new GoldSilverManipulator(new JSONObject("{\"date\":\"2024/05/12\",\"data\":["
                + "{\"name\":\"Silver\",\"price\":\"1615\"},{\"name\":\"FINE GOLD (HALLMARK)\",\"price\":\"134300\"},"
                + "{\"name\":\"Platinum\",\"price\":\"50000\"},{\"name\":\"tejabi gold\",\"price\":\"133650\"}]}"));

        assertEquals("2024/05/12", prices.getDate());
        assertEquals(List.of("134300", "115142"), prices.hallmark);
        assertEquals(List.of("133650", "114585"), prices.tejabi);
        assertEquals(List.of("1615", "1384"), prices.silver);
    }

    @Test
    public void anEntryWithoutAPriceIsDroppedAndTheOthersStay() throws Exception {
        // An empty price and a missing price both leave their lists empty, while the hallmark list
        // is still built.
        GoldSilverManipulator prices = new GoldSilverManipulator(new JSONObject("{\"date\":\"2024/05/12\",\"data\":["
                + "{\"name\":\"HALLMARK GOLD\",\"price\":\"134300\"},{\"name\":\"TEJABI GOLD\",\"price\":\"\"},"
                + "{\"name\":\"SILVER\"}]}"));

        assertEquals(List.of("134300", "115142"), prices.hallmark);
        assertEquals(List.of(), prices.tejabi);
        assertEquals(List.of(), prices.silver);
    }
}
