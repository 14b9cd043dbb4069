/*
 * Draws report PDFs with iText, in which the other drawing methods take y measured down from the
 * top of the page and convert it to PDF coordinates, which grow up from the bottom. writeToFile
 * has to run first, because it creates the document, writer and direct-content layer that every
 * drawing method uses. After that, drawCoverPage or drawReportHeader lays out header and footer
 * text, lines and images, and createCell and addTextRows build table cells. Profile values such as
 * names, session and registration number come from the helper's preferences, and missing keys
 * print as empty strings.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.widget.Toast;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Date;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;

import org.json.JSONObject;

public class ReportPdfWriter {
    public AppUtils helper;
    public Document document;
    public Context context;
    /**
     * Static, so the count is shared across all writer instances and keeps growing across reports
     * unless reset elsewhere; drawReportHeader pre-increments it for each page label.
     */
    public static int pageNumber;
    public static int totalPages;
    public PdfWriter writer;
    /**
     * Direct-content layer of the open document, assigned in writeToFile; drawing methods fail
     * with a null pointer if called before it is set.
     */
    public PdfContentByte page;

    public ReportPdfWriter(Context context) {
        this.context = context;
        this.helper = new AppUtils(context);
    }

    /**
     * Compresses the drawable's bitmap to JPEG at quality 100 and wraps the bytes as an iText
     * image; any failure, including a drawable that is not a BitmapDrawable, yields null.
     */
    public Image toPdfImage(Drawable drawable) {
        try {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();
            return Image.getInstance(imageBytes);
        }
        catch (Exception e) {
            return null;
        }
    }

    // converts a distance from the top of the page into a PDF y coordinate
    public float toPdfY(float y) {
        // Example: on a page 842 points tall, a y of 100 from the top becomes 742 from the bottom.
        float pageHeight = this.document.getPageSize().getHeight();
        return pageHeight - y;
    }

    /**
     * letterCase 1 lowercases and 2 uppercases, any other value keeps the text; border 0 removes
     * all borders, other values keep iText's default; colspan applies only when positive; the same
     * padding goes on all four sides.
     */
    public PdfPCell createCell(String text, Font font, int letterCase, int alignment, int border, float padding, int colspan) {
        if (letterCase != 1) {
            if (letterCase == 2) {
                text = text.toUpperCase();
            }
        } else {
            text = text.toLowerCase();
        }
        Phrase phrase = new Phrase(Float.NaN, text, font);
        PdfPCell cell = new PdfPCell(phrase);
        cell.setPaddingBottom(padding);
        cell.setPaddingTop(padding);
        cell.setPaddingLeft(padding);
        cell.setPaddingRight(padding);
        cell.setHorizontalAlignment(alignment);
        if (border == 0) {
            cell.setBorder(0);
        }
        if (colspan > 0) {
            cell.setColspan(colspan);
        }
        return cell;
    }

    public void drawText(String text, Font font, float x, float y, int alignment, float rotation) {
        Phrase phrase = new Phrase(Float.NaN, text, font);
        // ColumnText anchors the phrase at x by the given alignment, so with centre alignment x is
        // the midpoint of the text and with right alignment it is where the text ends.
        float pdfY = this.toPdfY(y);
        ColumnText.showTextAligned(this.page, alignment, phrase, x, pdfY, rotation);
    }

    /**
     * Lays out a profile cover page at fixed coordinates; any exception is swallowed, so a failure
     * partway leaves only the items drawn before it.
     */
    public void drawCoverPage(String title) {
        try {
            BaseFont boldFont = BaseFont.createFont("Times-Bold", "Cp1252", false);
            BaseColor textColor = BaseColor.BLACK;
            this.drawAlignedText("NORTHFIELD INSTITUTE OF TECHNOLOGY", 0.0f, 70.0f, boldFont, textColor, 20.0f, 0);
            this.drawAlignedText("P.O. BOX 100, NORTHFIELD", 0.0f, 85.0f, boldFont, textColor, 15.0f, 0);
            BaseFont italicFont = BaseFont.createFont("Times-Italic", "Cp1252", false);
            this.drawAlignedText("Motto: Knowledge, Skill and Character", 0.0f, 108.0f, italicFont, textColor, 13.0f, 0);
            // Draws a red rule 93 points down and a blue rule 96 points down, each inset 20 points
            // from both page edges; each is stroked straight away so it keeps its own colour.
            this.page.setLineWidth(1.2f);
            this.page.moveTo(20.0f, this.toPdfY(93.0f));
            this.page.lineTo(this.document.getPageSize().getWidth() - 20.0f, this.toPdfY(93.0f));
            this.page.setColorStroke(BaseColor.RED);
            this.page.stroke();
            this.page.setLineWidth(1.2f);
            this.page.moveTo(20.0f, this.toPdfY(96.0f));
            this.page.lineTo(this.document.getPageSize().getWidth() - 20.0f, this.toPdfY(96.0f));
            this.page.setColorStroke(BaseColor.BLUE);
            this.page.stroke();
            Image logo = this.toPdfImage(this.context.getResources().getDrawable(R.drawable.fpelogo));
            float logoY = this.toPdfY(110.0f);
            logo.setAbsolutePosition(45.0f, logoY);
            logo.scaleAbsolute(60.0f, 60.0f);
            logo.scalePercent(25.0f);
            this.page.addImage(logo);
            // Style 5 combines iText's bold and underline flags; the session and title lines use
            // it, centred on x = 300.
            Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 15.0f, 5, textColor);
            String sessionLine = this.helper.preferences.getString("Semester", "") + " SEMESTER, " + this.helper.preferences.getString("Session", "") + " ACADEMIC SESSION";
            String programmeLine = this.helper.preferences.getString("ProgCode", "") + " " + this.helper.preferences.getString("Level", "") + " " + this.helper.preferences.getString("Mode", "");
            this.drawText(sessionLine.toUpperCase(), titleFont, 300.0f, 140.0f, 1, 0.0f);
            this.drawText(title, titleFont, 300.0f, 160.0f, 1, 0.0f);
            Font labelFont = new Font(Font.FontFamily.TIMES_ROMAN, 13.0f, 0, textColor);
            // Labels are right-aligned ending at x = 170 and the values below are left-aligned
            // from x = 175, leaving a 5-point gap between each label and its value.
            this.drawText("MATRIC. NUMBER: ", labelFont, 170.0f, 190.0f, 2, 0.0f);
            this.drawText("FULL NAMES: ", labelFont, 170.0f, 210.0f, 2, 0.0f);
            this.drawText("COURSE OF STUDY: ", labelFont, 170.0f, 230.0f, 2, 0.0f);
            this.drawText("PROGRAMME: ", labelFont, 170.0f, 250.0f, 2, 0.0f);
            this.drawText("LEVEL: ", labelFont, 170.0f, 270.0f, 2, 0.0f);
            Font valueFont = new Font(Font.FontFamily.TIMES_ROMAN, 13.0f, 1, textColor);
            this.drawText(this.helper.preferences.getString("RegNumber", ""), valueFont, 175.0f, 190.0f, 0, 0.0f);
            this.drawText(this.helper.preferences.getString("FullNames", "").toUpperCase(), valueFont, 175.0f, 210.0f, 0, 0.0f);
            this.drawText(this.helper.preferences.getString("CosName", "").toUpperCase(), valueFont, 175.0f, 230.0f, 0, 0.0f);
            this.drawText(this.helper.preferences.getString("ProgName", "").toUpperCase(), valueFont, 175.0f, 250.0f, 0, 0.0f);
            this.drawText(programmeLine, valueFont, 175.0f, 270.0f, 0, 0.0f);
            // The photo is drawn only when the helper reports the stored image path as a valid
            // file; otherwise the cover page has no photo.
            String photoPath = this.helper.mediaDirectory + "/" + this.helper.preferences.getString("ImgName", "");
            if (this.helper.isValidFile(photoPath)) {
                Image photo = Image.getInstance(photoPath);
                float photoY = this.toPdfY(270.0f);
                photo.setAbsolutePosition(465.0f, photoY);
                photo.scaleAbsolute(90.0f, 90.0f);
                this.page.addImage(photo);
            }
            String printedDate = DateFormat.format("dd-MMM-yyyy hh:mm:ss", new Date()).toString();
            // Passing page height minus 30 as the top-based y puts both footer strings 30 points
            // above the bottom edge; the x of 30 is non-zero, so no centring happens.
            this.drawCenteredText("eClassroom 2.0 Management System", 30.0f, this.document.getPageSize().getHeight() - 30.0f, italicFont, textColor, 8.0f);
            this.drawAlignedText("Printed Date: " + printedDate, this.document.getPageSize().getWidth() - 150.0f, this.document.getPageSize().getHeight() - 30.0f, italicFont, textColor, 8.0f, 0);
        }
        catch (Exception e) {
            // drawing failures leave the page as far as it got
        }
    }

    /**
     * Draws the header and footer for one report page from the record's "SchName" and "CosName"
     * fields and the stored semester and session; a missing field or other exception shows a long
     * toast and leaves the page partly drawn.
     */
    public void drawReportHeader(JSONObject record, String title) {
        try {
            BaseFont font = BaseFont.createFont("Times-Roman", "Cp1252", false);
            String schoolLine = "SCHOOL OF " + record.getString("SchName").toUpperCase();
            String departmentLine = "DEPARTMENT OF " + record.getString("CosName").toUpperCase();
            String sessionLine = this.helper.preferences.getString("Semester", "").toUpperCase() + " SEMESTER  " + this.helper.preferences.getString("Session", "") + " ACADEMIC SESSION";
            BaseColor textColor = BaseColor.BLACK;
            this.drawAlignedText("NORTHFIELD INSTITUTE OF TECHNOLOGY", 0.0f, 30.0f, font, textColor, 13.0f, 0);
            this.drawAlignedText(schoolLine, 0.0f, 45.0f, font, textColor, 13.0f, 0);
            this.drawAlignedText(departmentLine, 0.0f, 60.0f, font, textColor, 12.0f, 0);
            this.drawAlignedText(sessionLine, 0.0f, 75.0f, font, textColor, 12.0f, 0);
            this.drawAlignedText(title, 0.0f, 90.0f, font, textColor, 12.0f, 0);
            // Both rules, at 78 and 93 points down, are added to one path and drawn by a single
            // stroke call in the current stroke colour.
            this.page.setLineWidth(0.8f);
            this.page.moveTo(20.0f, this.toPdfY(78.0f));
            this.page.lineTo(this.document.getPageSize().getWidth() - 20.0f, this.toPdfY(78.0f));
            this.page.setLineWidth(0.8f);
            this.page.moveTo(20.0f, this.toPdfY(93.0f));
            this.page.lineTo(this.document.getPageSize().getWidth() - 20.0f, this.toPdfY(93.0f));
            this.page.stroke();
            Image logo = this.toPdfImage(this.context.getResources().getDrawable(R.drawable.fpelogo));
            float logoY = this.toPdfY(75.0f);
            logo.setAbsolutePosition(30.0f, logoY);
            logo.scaleAbsolute(50.0f, 50.0f);
            logo.scalePercent(25.0f);
            this.page.addImage(logo);
            BaseFont footerFont = BaseFont.createFont("Times-Roman", "Cp1252", false);
            this.drawAlignedText(String.format("Date Printed: %1$s", new Date().toString()), 30.0f, this.document.getPageSize().getHeight() - 30.0f, footerFont, textColor, 8.0f, 0);
            // Each call advances the shared page counter first, so the first header shows 1; with
            // totalPages 0 the label reads e.g. "Pages: 3", otherwise "Pages: 3 of 5".
            String pageLabel = String.format(totalPages == 0 ? "Pages: %1$d" : "Pages: %1$d of %2$d", Integer.valueOf(++pageNumber), Integer.valueOf(totalPages));
            this.drawAlignedText(pageLabel, this.document.getPageSize().getWidth() - 70.0f, this.document.getPageSize().getHeight() - 30.0f, footerFont, textColor, 8.0f, 0);
        }
        catch (Exception e) {
            Toast.makeText(this.context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds one centred, shaded cell per string, in order, so the table's column count decides how
     * they wrap into rows; the first row is then marked as a header row, which iText repeats when
     * the table breaks across pages.
     */
    public void addTextRows(PdfPTable table, String[] texts, Font font, BaseColor color) {
        Phrase[] phrases = new Phrase[texts.length];
        PdfPCell[] cells = new PdfPCell[texts.length];
        for (int i = 0; i < texts.length; ++i) {
            phrases[i] = new Phrase(Float.NaN, texts[i], font);
            cells[i] = new PdfPCell(phrases[i]);
            cells[i].setHorizontalAlignment(1);
            PdfPCell cell = cells[i];
            // Only a cell that wraps a nested table returns one here; for these phrase cells the
            // check normally finds null and skips.
            PdfPTable nestedTable = cell.getTable();
            if (nestedTable != null) {
                nestedTable.setExtendLastRow(false, false);
            }
            cell.setVerticalAlignment(1);
            cells[i].setPaddingLeft(3.0f);
            cells[i].setBackgroundColor(color);
            table.addCell(cells[i]);
        }
        table.setHeaderRows(1);
    }

    /**
     * Text width is the font's width in thousandths of an em times 0.001 times the size, e.g. a
     * glyph width of 20000 at size 10 gives 200 points, so on a 600-point-wide page x becomes 200.
     */
    public void drawCenteredText(String text, float x, float y, BaseFont font, BaseColor color, float fontSize) {
        // an x of 0 centres the text horizontally
        float textX = x == 0.0f ? (this.document.getPageSize().getWidth() - font.getWidth(text) * 0.001f * fontSize) / 2.0f : x;
        // Saving and restoring the graphics state around the text block keeps the fill colour and
        // font from leaking into later drawing.
        this.page.saveState();
        this.page.beginText();
        this.page.setColorFill(color);
        this.page.setFontAndSize(font, fontSize);
        this.page.showTextAligned(0, text, textX, this.document.getPageSize().getHeight() - y, 0.0f);
        this.page.endText();
        this.page.restoreState();
    }

    /**
     * Creates the document and writer for the given page size and path, then opens the document;
     * any failure shows the message in a toast and returns false, leaving the drawing fields
     * unusable.
     */
    public Boolean writeToFile(Rectangle pageSize, String path) {
        try {
            this.document = new Document(pageSize);
            this.writer = PdfWriter.getInstance(this.document, new FileOutputStream(path));
            // Only the "SCORES_CHECKING" role encrypts the file, with the stored registration
            // number as the user password and the stored PIN as the owner password.
            if (ClassroomUtils.userRole.equals("SCORES_CHECKING")) {
                this.writer.setEncryption(this.helper.preferences.getString("RegNumber", "").getBytes(), this.helper.preferences.getString("PIN", "").getBytes(), 2052, 2);
            }
            // document metadata
            try {
                // Metadata is added before open(); each DocumentException is rethrown unchecked,
                // and the outer catch then turns it into a false result.
                this.document.add(new com.itextpdf.text.Meta(com.itextpdf.text.Meta.TITLE, "eClassroom - Blended E-Learning Management System"));
            }
            catch (com.itextpdf.text.DocumentException e) {
                throw new com.itextpdf.text.ExceptionConverter(e);
            }
            try {
                this.document.add(new com.itextpdf.text.Meta(com.itextpdf.text.Meta.SUBJECT, "eClassroom Reporting"));
            }
            catch (com.itextpdf.text.DocumentException e) {
                throw new com.itextpdf.text.ExceptionConverter(e);
            }
            try {
                this.document.add(new com.itextpdf.text.Meta(com.itextpdf.text.Meta.AUTHOR, "Bola Johnson"));
            }
            catch (com.itextpdf.text.DocumentException e) {
                throw new com.itextpdf.text.ExceptionConverter(e);
            }
            this.document.addCreator("eClassroom Mobile");
            this.document.open();
            // The direct content exists only after the document is opened, so it is read last.
            this.page = this.writer.getDirectContent();
        }
        catch (Exception e) {
            Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public void drawAlignedText(String text, float x, float y, BaseFont font, BaseColor color, float fontSize, int letterCase) {
        if (letterCase != 1) {
            if (letterCase == 2) {
                text = text.toUpperCase();
            }
        } else {
            text = text.toLowerCase();
        }
        // an x of 0 centres the text horizontally
        if (x == 0.0f) {
            // Example: on a 600-point-wide page, text 150 points wide at this size starts at x =
            // (600 - 150) / 2 = 225.
            x = this.document.getPageSize().getWidth();
            x -= font.getWidthPoint(text, fontSize);
            x /= 2.0f;
        }
        // y is taken from the top, so 30 becomes page height minus 30.
        y = this.document.getPageSize().getHeight() - y;
        this.page.saveState();
        this.page.beginText();
        this.page.setColorFill(color);
        this.page.setFontAndSize(font, fontSize);
        this.page.showTextAligned(0, text, x, y, 0.0f);
        this.page.endText();
        this.page.restoreState();
    }
}
