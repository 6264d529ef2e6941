/*
 * Splits text into lines on \n or \r\n and exposes index 2 and the seven lines at indices 3 to 9,
 * copied into one array that is reused on every call, so the text needs at least ten lines.
 */
package com.ellaro.android.parser;

public class WeekScheduleParser {
    String[] weekLines = new String[7];
    String text;
    String thirdLine;
    String[] lines;

    public WeekScheduleParser(String text) {
        this.text = text;

        lines = text.split("\\r?\\n");
    }

    public String getThirdLine() {
        thirdLine = lines[2];
        return thirdLine;
    }

    public String[] getWeekLines() {
        for (int i=0; i<7; i++) {
            String line = lines[i+3];
            weekLines[i] = line;
        }

        return weekLines;
    }
}
