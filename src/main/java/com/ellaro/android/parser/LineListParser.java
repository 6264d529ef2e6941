/*
 * Splits a block of text into lines on \n or \r\n and hands out fixed positions from it: indices
 * 1, 2 and 3, the last two lines, and the run of lines from index 4 up to the last two. Each
 * getter stores the value it returns in a field.
 */
package com.ellaro.android.parser;

import java.util.ArrayList;

public class LineListParser {
    String text;
    String firstLine;
    String secondLine;
    String thirdLine;
    String lastLine;
    String penultimateLine;
    String[] lines;
    ArrayList<String> items = new ArrayList<>();
    int lineCount = 0;
    int itemCount;

    public LineListParser(String text) {
        this.text = text;
        lines = text.split("\\r?\\n");
        lineCount = lines.length;
    }

    public String getFirstLine() {
        // Index 1 is the second split line; text with fewer than two lines throws
        // ArrayIndexOutOfBoundsException.
        firstLine = lines[1];
        return firstLine;
    }

    public String getSecondLine() {
        secondLine  = lines[2];
        return secondLine;
    }

    public String getThirdLine() {
        thirdLine = lines[3];
        return thirdLine;
    }

    public String getPenultimateLine() {
        penultimateLine = lines[lineCount-2];
        return penultimateLine;
    }

    public String getLastLine() {
        lastLine = lines[lineCount-1];
        return lastLine;
    }

    // Lines between the four header lines and the two trailing lines
    public ArrayList<String> getItems() {
        // With 10 lines this is 4, so lines[4] to lines[7] are taken; with 6 or fewer lines the
        // count is zero or negative and nothing is added.
        itemCount = lineCount - 6;

        for (int i=0; i<itemCount; i++) {
            String line = lines[i+4];
            items.add(line);
        }

        return items;
    }
}
