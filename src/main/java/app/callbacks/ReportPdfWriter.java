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

import ha.e_2;
import ha.h0_2;
import ha.i0_2;
import ha.j_2;
import ha.n;
import ha.q_2;
import na.a3_2;
import na.b_2;
import na.c2;
import na.k_2;
import na.q0_2;
import na.y1_2;

import org.json.JSONObject;

/**
 * writeToFile must succeed first, because every drawing method uses the document and page it
 * assigns.
 */
public class ReportPdfWriter {
    public AppUtils helper;
    public j_2 document;
    public Context context;
    /**
     * Both counters are static, so all instances share them. drawReportHeader adds one to
     * pageNumber on each call.
     */
    public static int pageNumber;
    public static int totalPages;
    public a3_2 writer;
    public q0_2 page;

    public ReportPdfWriter(Context context) {
        this.context = context;
        this.helper = new AppUtils(context);
    }

    /**
     * Returns null if the drawable is not a BitmapDrawable or if encoding throws. Images are
     * encoded as JPEG at quality 100.
     */
    public q_2 toPdfImage(Drawable drawable) {
        try {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();
            return q_2.G(imageBytes);
        }
        catch (Exception e) {
            return null;
        }
    }

    // converts a distance from the top of the page into a PDF y coordinate
    public float toPdfY(float y) {
        // Example: if this returns 842, a y of 70 becomes 772.
        float pageHeight = this.document.u.c();
        return pageHeight - y;
    }

    /**
     * letterCase 1 lowercases, 2 uppercases, and any other value keeps the text as given. The same
     * padding goes on all four sides. colspan is applied only when it is positive.
     */
    public y1_2 createCell(String text, n font, int letterCase, int alignment, int border, float padding, int colspan) {
        if (letterCase != 1) {
            if (letterCase == 2) {
                text = text.toUpperCase();
            }
        } else {
            text = text.toLowerCase();
        }
        h0_2 phrase = new h0_2(Float.NaN, text, font);
        y1_2 cell = new y1_2(phrase);
        cell.O = padding;
        cell.N = padding;
        cell.L = padding;
        cell.M = padding;
        cell.J.g = alignment;
        if (border == 0) {
            cell.x = 0;
        }
        if (colspan > 0) {
            cell.V = colspan;
        }
        return cell;
    }

    /**
     * y is a distance from the top and is converted here before drawing.
     */
    public void drawText(String text, n font, float x, float y, int alignment, float rotation) {
        h0_2 phrase = new h0_2(Float.NaN, text, font);
        float pdfY = this.toPdfY(y);
        k_2.p(this.page, alignment, phrase, x, pdfY, rotation);
    }

    /**
     * Every y here is a distance from the top. Any exception stops drawing at that point without a
     * message.
     */
    public void drawCoverPage(String title) {
        try {
            b_2 boldFont = b_2.d("Times-Bold", "Cp1252", false);
            e_2 textColor = e_2.c;
            this.drawAlignedText("NORTHFIELD INSTITUTE OF TECHNOLOGY", 0.0f, 70.0f, boldFont, textColor, 20.0f, 0);
            this.drawAlignedText("P.O. BOX 100, NORTHFIELD", 0.0f, 85.0f, boldFont, textColor, 15.0f, 0);
            b_2 italicFont = b_2.d("Times-Italic", "Cp1252", false);
            this.drawAlignedText("Motto: Knowledge, Skill and Character", 0.0f, 108.0f, italicFont, textColor, 13.0f, 0);
            // Two rules at 93 and 96 from the top, each inset 20 from both page edges.
            this.page.z0(1.2f);
            this.page.X(20.0f, this.toPdfY(93.0f));
            this.page.U(this.document.u.h() - 20.0f, this.toPdfY(93.0f));
            this.page.r0(e_2.d);
            this.page.T0();
            this.page.z0(1.2f);
            this.page.X(20.0f, this.toPdfY(96.0f));
            this.page.U(this.document.u.h() - 20.0f, this.toPdfY(96.0f));
            this.page.r0(e_2.f);
            this.page.T0();
            q_2 logo = this.toPdfImage(this.context.getResources().getDrawable(R.drawable.fpelogo));
            float logoY = this.toPdfY(110.0f);
            logo.P = 45.0f;
            logo.Q = logoY;
            logo.N(60.0f, 60.0f);
            logo.O(25.0f);
            this.page.f(logo);
            n titleFont = new n(3, 15.0f, 5, textColor);
            // Missing preferences leave gaps, e.g. " SEMESTER,  ACADEMIC SESSION".
            String sessionLine = this.helper.preferences.getString("Semester", "") + " SEMESTER, " + this.helper.preferences.getString("Session", "") + " ACADEMIC SESSION";
            String programmeLine = this.helper.preferences.getString("ProgCode", "") + " " + this.helper.preferences.getString("Level", "") + " " + this.helper.preferences.getString("Mode", "");
            this.drawText(sessionLine.toUpperCase(), titleFont, 300.0f, 140.0f, 1, 0.0f);
            this.drawText(title, titleFont, 300.0f, 160.0f, 1, 0.0f);
            n labelFont = new n(3, 13.0f, 0, textColor);
            // Labels end at x 170 and values start at 175. Rows are 20 apart, from 190 to 270.
            this.drawText("MATRIC. NUMBER: ", labelFont, 170.0f, 190.0f, 2, 0.0f);
            this.drawText("FULL NAMES: ", labelFont, 170.0f, 210.0f, 2, 0.0f);
            this.drawText("COURSE OF STUDY: ", labelFont, 170.0f, 230.0f, 2, 0.0f);
            this.drawText("PROGRAMME: ", labelFont, 170.0f, 250.0f, 2, 0.0f);
            this.drawText("LEVEL: ", labelFont, 170.0f, 270.0f, 2, 0.0f);
            n valueFont = new n(3, 13.0f, 1, textColor);
            this.drawText(this.helper.preferences.getString("RegNumber", ""), valueFont, 175.0f, 190.0f, 0, 0.0f);
            this.drawText(this.helper.preferences.getString("FullNames", "").toUpperCase(), valueFont, 175.0f, 210.0f, 0, 0.0f);
            this.drawText(this.helper.preferences.getString("CosName", "").toUpperCase(), valueFont, 175.0f, 230.0f, 0, 0.0f);
            this.drawText(this.helper.preferences.getString("ProgName", "").toUpperCase(), valueFont, 175.0f, 250.0f, 0, 0.0f);
            this.drawText(programmeLine, valueFont, 175.0f, 270.0f, 0, 0.0f);
            String photoPath = this.helper.mediaDirectory + "/" + this.helper.preferences.getString("ImgName", "");
            // The photo is added only when the file check passes. Otherwise the cover is drawn
            // without it.
            if (this.helper.isValidFile(photoPath)) {
                q_2 photo = q_2.F(photoPath);
                float photoY = this.toPdfY(270.0f);
                photo.P = 465.0f;
                photo.Q = photoY;
                photo.N(90.0f, 90.0f);
                this.page.f(photo);
            }
            String printedDate = DateFormat.format("dd-MMM-yyyy hh:mm:ss", new Date()).toString();
            // y is passed as height − 30 and converted back, so the footer sits 30 above the
            // bottom. Example: 842 − 30 = 812, which is drawn at 30.
            this.drawCenteredText("eClassroom 2.0 Management System", 30.0f, this.document.u.c() - 30.0f, italicFont, textColor, 8.0f);
            this.drawAlignedText("Printed Date: " + printedDate, this.document.u.h() - 150.0f, this.document.u.c() - 30.0f, italicFont, textColor, 8.0f, 0);
        }
        catch (Exception e) {
            // drawing failures leave the page as far as it got
        }
    }

    /**
     * Draws the per-page header and footer and advances the shared page counter.
     */
    public void drawReportHeader(JSONObject record, String title) {
        try {
            b_2 font = b_2.d("Times-Roman", "Cp1252", false);
            String schoolLine = "SCHOOL OF " + record.getString("SchName").toUpperCase();
            String departmentLine = "DEPARTMENT OF " + record.getString("CosName").toUpperCase();
            String sessionLine = this.helper.preferences.getString("Semester", "").toUpperCase() + " SEMESTER  " + this.helper.preferences.getString("Session", "") + " ACADEMIC SESSION";
            e_2 textColor = e_2.c;
            this.drawAlignedText("NORTHFIELD INSTITUTE OF TECHNOLOGY", 0.0f, 30.0f, font, textColor, 13.0f, 0);
            this.drawAlignedText(schoolLine, 0.0f, 45.0f, font, textColor, 13.0f, 0);
            this.drawAlignedText(departmentLine, 0.0f, 60.0f, font, textColor, 12.0f, 0);
            this.drawAlignedText(sessionLine, 0.0f, 75.0f, font, textColor, 12.0f, 0);
            this.drawAlignedText(title, 0.0f, 90.0f, font, textColor, 12.0f, 0);
            this.page.z0(0.8f);
            this.page.X(20.0f, this.toPdfY(78.0f));
            this.page.U(this.document.u.h() - 20.0f, this.toPdfY(78.0f));
            this.page.z0(0.8f);
            this.page.X(20.0f, this.toPdfY(93.0f));
            this.page.U(this.document.u.h() - 20.0f, this.toPdfY(93.0f));
            this.page.T0();
            q_2 logo = this.toPdfImage(this.context.getResources().getDrawable(R.drawable.fpelogo));
            float logoY = this.toPdfY(75.0f);
            logo.P = 30.0f;
            logo.Q = logoY;
            logo.N(50.0f, 50.0f);
            logo.O(25.0f);
            this.page.f(logo);
            b_2 footerFont = b_2.d("Times-Roman", "Cp1252", false);
            this.drawAlignedText(String.format("Date Printed: %1$s", new Date().toString()), 30.0f, this.document.u.c() - 30.0f, footerFont, textColor, 8.0f, 0);
            // The counter is incremented before formatting, so the first header shows 1. When
            // totalPages is 0 the total is omitted ("Pages: 3"); otherwise it reads "Pages: 3 of
            // 5".
            String pageLabel = String.format(totalPages == 0 ? "Pages: %1$d" : "Pages: %1$d of %2$d", Integer.valueOf(++pageNumber), Integer.valueOf(totalPages));
            this.drawAlignedText(pageLabel, this.document.u.h() - 70.0f, this.document.u.c() - 30.0f, footerFont, textColor, 8.0f, 0);
        }
        catch (Exception e) {
            // 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.context, e.toString(), 1).show();
        }
    }

    /**
     * Adds one cell per text, all with the same font and colour. An empty array adds no cells.
     */
    public void addTextRows(c2 table, String[] texts, n font, e_2 color) {
        h0_2[] phrases = new h0_2[texts.length];
        y1_2[] cells = new y1_2[texts.length];
        for (int i = 0; i < texts.length; ++i) {
            phrases[i] = new h0_2(Float.NaN, texts[i], font);
            cells[i] = new y1_2(phrases[i]);
            cells[i].J.g = 1;
            y1_2 cell = cells[i];
            c2 nestedTable = cell.U;
            if (nestedTable != null) {
                // The flags are changed only when the cell holds a nested table.
                boolean[] flags = nestedTable.M;
                flags[0] = false;
                flags[1] = false;
            }
            cell.K = 1;
            cells[i].L = 3.0f;
            cells[i].w = color;
            table.a(cells[i]);
        }
        table.B = 1;
    }

    public void drawCenteredText(String text, float x, float y, b_2 font, e_2 color, float fontSize) {
        // an x of 0 centres the text horizontally
        float textX = x == 0.0f ? (this.document.u.h() - font.p(text) * 0.001f * fontSize) / 2.0f : x;
        this.page.l0();
        this.page.v(false);
        this.page.p0(color);
        this.page.t0(font, fontSize);
        // Same top-to-bottom conversion as toPdfY.
        this.page.Q0(0, text, textX, this.document.u.c() - y, 0.0f);
        this.page.I();
        this.page.j0();
    }

    /**
     * Returns false and shows a toast on any failure. In that case, fields assigned before the
     * failure keep their new values.
     */
    public Boolean writeToFile(i0_2 pageSize, String path) {
        try {
            this.document = new j_2(pageSize);
            this.writer = a3_2.E(this.document, new FileOutputStream(path));
            // Only the SCORES_CHECKING role passes the reg number and PIN bytes to the writer.
            // Other reports skip this step.
            if (ClassroomUtils.userRole.equals("SCORES_CHECKING")) {
                this.writer.N(this.helper.preferences.getString("RegNumber", "").getBytes(), this.helper.preferences.getString("PIN", "").getBytes(), 2052, 2);
            }
            // document metadata
            try {
                // Each failure is rethrown wrapped, so it reaches the outer catch and the method
                // returns false.
                this.document.c(new ha.e0_2(1, "eClassroom - Blended E-Learning Management System"));
            }
            catch (ha.k_2 e) {
                throw new ha.m_2(e);
            }
            try {
                this.document.c(new ha.e0_2(2, "eClassroom Reporting"));
            }
            catch (ha.k_2 e) {
                throw new ha.m_2(e);
            }
            try {
                this.document.c(new ha.e0_2(4, "Bola Johnson"));
            }
            catch (ha.k_2 e) {
                throw new ha.m_2(e);
            }
            try {
                this.document.c(new ha.e0_2(7, "eClassroom Mobile"));
            }
            catch (ha.k_2 e) {
                throw new ha.m_2(e);
            }
            this.document.a();
            // page is assigned only after everything above succeeds.
            this.page = this.writer.B();
        }
        catch (Exception e) {
            Toast.makeText(this.context, e.getMessage(), 1).show();
            return false;
        }
        return true;
    }

    /**
     * letterCase follows the same rule as createCell. An x of 0 centres the text using the font
     * measured at fontSize, and y is a distance from the top.
     */
    public void drawAlignedText(String text, float x, float y, b_2 font, e_2 color, float fontSize, int letterCase) {
        if (letterCase != 1) {
            if (letterCase == 2) {
                text = text.toUpperCase();
            }
        } else {
            text = text.toLowerCase();
        }
        // an x of 0 centres the text horizontally
        if (x == 0.0f) {
            x = this.document.u.h();
            x -= font.q(text, fontSize);
            x /= 2.0f;
        }
        y = this.document.u.c() - y;
        this.page.l0();
        this.page.v(false);
        this.page.p0(color);
        this.page.t0(font, fontSize);
        this.page.Q0(0, text, x, y, 0.0f);
        this.page.I();
        this.page.j0();
    }
}
