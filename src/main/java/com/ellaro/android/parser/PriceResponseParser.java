package com.ellaro.android.parser;

public class PriceResponseParser {
    String response;
    String lineSeparator = "\n";
    String[] lines;
    String title;
    String hallmarkRate;
    String tejabiRate;
    String silverRate;
    String statusLine;
    String convertedValue;

    public PriceResponseParser(String response) {
        this.response = response;

        // Splits on \n alone, so a \r before each newline stays on the line; the rate getters
        // remove it with trim().
        lines = response.split(lineSeparator);

        setTitle(lines[1]);
        setHallmarkRate(lines[2]);
        setTejabiRate(lines[3]);
        setSilverRate(lines[4]);
        setStatusLine(lines[5]);

        // Each convert call overwrites convertedValue, so after construction it holds the silver
        // result.
        convertHallmarkRate(lines[2]);
        convertTejabiRate(lines[3]);
        convertSilverRate(lines[4]);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void convertHallmarkRate(String line) {

        String dotReplace = line;
        if(line.contains(".")) {
            dotReplace = line.replace(".", "");
        }

        convertedValue = toConvertedString(dotReplace.split("Nrs ")[1]);
    }

    public String getHallmarkRate() {
        return hallmarkRate.trim();
    }

    public void convertTejabiRate(String line) {

        String dotReplace = line;
        if(line.contains(".")) {
            dotReplace = line.replace(".", "");
        }

        convertedValue = toConvertedString(dotReplace.split("Nrs ")[1]);
    }

    public String getTejabiRate() {
        return tejabiRate.trim();
    }

    public void convertSilverRate(String line) {

        String dotReplace = line;
        if(line.contains(".")) {
            dotReplace = line.replace(".", "");
        }

        convertedValue = toConvertedString(dotReplace.split("Nrs ")[1]);
    }

    public String getSilverRate() {
        return silverRate.trim();
    }

    public void setHallmarkRate(String line) {

        String dotReplace = line;
        if(line.contains(".")) {
            dotReplace = line.replace(".", "");
        }

        // "Nrs 1.50" becomes "Nrs 150" and then "150"; a line without "Nrs " throws
        // ArrayIndexOutOfBoundsException.
        hallmarkRate  = dotReplace.split("Nrs ")[1];
    }

    public void setTejabiRate(String line) {

        String dotReplace = line;
        if(line.contains(".")) {
            dotReplace = line.replace(".", "");
        }

        tejabiRate  = dotReplace.split("Nrs ")[1];
    }

    public void setSilverRate(String line) {

        String dotReplace = line;
        if(line.contains(".")) {
            dotReplace = line.replace(".", "");
        }

        silverRate  = dotReplace.split("Nrs ")[1];
    }

    public void setStatusLine(String statusLine) {
        // "Status: open" yields "open"; text after a second ": " is dropped, and a line without ":
        // " throws.
        this.statusLine = statusLine.split("\\: ")[1];
    }

    // Truncates (not rounds) to two decimal places
    public float roundToCents(float number) {
        // 12.3456 gives 1234.56, floored to 1234, then 12.34; for negative input floor moves away
        // from zero, so -1.234 gives -1.24.
        return (float) Math.floor(number * 100) / 100;
    }

    public String toConvertedString(String toConvert) {
        double convertTo = 11.6638125;
        // Non-numeric text such as a comma-grouped figure throws NumberFormatException; the parsed
        // float is then widened to double.
        double startingNumber = Float.parseFloat(toConvert);

        // divide by the rate, then scale by ten
        double converted  = (startingNumber/convertTo) * 10.0;
        // With input "150" the result is about 128.6025, which roundToCents cuts to 128.6, printed
        // as "128.6".
        String convString = String.valueOf(roundToCents((float) converted));

        String dotReplace = convString;
        if(convString.contains("\\.")) {
            dotReplace = convString.replace("\\.", "");
        }

        String[] dotFilter = dotReplace.split("Nrs ");
        return  dotFilter[0];
    }
}
