/*
 * Shows a chosen week's downloaded course notes PDF in a viewer, with a spinner listing the weeks
 * read from the "Weeks" array of the JSON in ClassroomUtils.notificationsJson. onCreate must run
 * before onCreateView, because it sets the context and the AppUtils store that the spinner adapter
 * and listener use. Picking a week builds a file path from static class codes and the padded week
 * id. The file is then either loaded into the PDFView or, when missing, the spinner is reset and a
 * snackbar is shown.
 */
package app.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.R;
import com.github.barteksc.pdfviewer.PDFView;

import com.google.common.base.Strings;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import com.github.barteksc.pdfviewer.source.FileSource;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import com.github.barteksc.pdfviewer.util.FitPolicy;


public class ChatNotesFragment extends androidx.fragment.app.Fragment {
    public static final int INITIAL_INDEX;
    public View rootView;
    public PDFView pdfView;
    public Context context;
    public String pdfPath;
    /**
     * Starts as the constructor's placeholder and becomes empty when isProtect is "F". Nothing
     * resets it, so it stays empty for later selections on this instance.
     */
    public String pdfPassword;
    /**
     * weekIds and weekLabels are parallel arrays indexed by spinner position and filled in
     * onCreateView.
     */
    public String[] weekIds;
    public String[] weekLabels;
    public Spinner lessonSpinner;
    public AppUtils localStore;

    public ChatNotesFragment() { this.pdfPassword = "PDF_PASSWORD"; }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                  ViewGroup viewGroup,
                  Bundle state) {
        this.rootView = layoutInflater.inflate(R.layout.layout_frag_chatnotes, viewGroup, false);
        this.pdfView = rootView.findViewById(R.id.pdfView);
        this.lessonSpinner = rootView.findViewById(R.id.spinLessons);
        this.lessonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ChatNotesFragment chatNotesFragment = ChatNotesFragment.this;
                // Ids shorter than two characters are left-padded with '0', so id 3 gives "03".
                // Longer ids are kept as they are.
                String weekNumber = Strings.padStart(chatNotesFragment.weekIds[position], 2, '0');
                chatNotesFragment.pdfPath = ClassroomUtils.yearCode + ClassroomUtils.gradeCode + ClassroomUtils.level + "_"
                        + ClassroomUtils.subjectCode + "_WEEK_NOTES_" + weekNumber;
                // Example: yearCode "Y", gradeCode "G", level "1", subjectCode "math" and week
                // "03" give "YG1_math_WEEK_NOTES_03", which becomes "YG1_MATH_WEEK_NOTES_03.pdf"
                // after uppercasing, removing spaces and adding the extension.
                chatNotesFragment.pdfPath = chatNotesFragment.pdfPath.toUpperCase().replace(" ", "") + ".pdf";
                // The documents directory is added after the uppercasing, so its own case and
                // spaces are kept.
                chatNotesFragment.pdfPath = chatNotesFragment.localStore.documentsDirectory + "/" + chatNotesFragment.pdfPath;

                if (chatNotesFragment.localStore.isValidFile(chatNotesFragment.pdfPath)) {

                    chatNotesFragment.pdfView.useBestQuality(true);
                    // Only the exact value "F" clears the password; any other value leaves the
                    // placeholder in use.
                    if(ClassroomUtils.isProtect.equals("F"))
                    {
                        chatNotesFragment.pdfPassword = "";
                    }

                    // The scroll, load and error listeners are shared static instances. Only the
                    // page-change listener is built per fragment.
                    PDFView.Configurator configurator = chatNotesFragment.pdfView.fromSource(
                            new FileSource(new File(chatNotesFragment.pdfPath)));
                    configurator.password(chatNotesFragment.pdfPassword);
                    configurator.defaultPage(0);
                    configurator.enableSwipe(true);
                    configurator.swipeHorizontal(true);
                    configurator.enableDoubletap(true);
                    configurator.enableAntialiasing(true);
                    configurator.enableAnnotationRendering(true);
                    configurator.pageFitPolicy(FitPolicy.WIDTH);
                    configurator.spacing(0);
                    configurator.autoSpacing(true);
                    configurator.fitEachPage(true);
                    configurator.pageSnap(true);
                    configurator.pageFling(true);
                    configurator.onPageScroll(PdfPageListener.SCROLL_LOGGER);
                    configurator.onLoad(FunctionHub.LOAD_LOGGER);
                    configurator.onError(PdfViewerCallback.INSTANCE_B);
                    configurator.onPageChange(new MultiCallbackListener(chatNotesFragment, 2));
                    configurator.scrollHandle(new DefaultScrollHandle(chatNotesFragment.context));
                    configurator.load();


                } else {
                    // If the selection was not already 0, the spinner reports the change, and this
                    // listener then runs again for the first week.
                    chatNotesFragment.lessonSpinner.setSelection(0);
                    ClassroomUtils.showSnackbarWithAction(chatNotesFragment.rootView, chatNotesFragment.lessonSpinner, "Cannot locate downloaded course material(s) for the this week!");
                }
            }
        });
        // Any parse failure, such as a missing "Weeks", "WeekID" or "Description", is swallowed.
        // The spinner then has no adapter, and the view is still returned.
        try {
            JSONArray weeksArray = new JSONObject(ClassroomUtils.notificationsJson).getJSONArray("Weeks");
            weekIds = new String[weeksArray.length()];
            weekLabels = new String[weeksArray.length()];
            for (int index = 0; index < weeksArray.length(); ++index) {
                final JSONObject object = weeksArray.getJSONObject(index);
                weekIds[index] = String.valueOf(object.getInt("WeekID"));
                // Example: WeekID 3 with Description "intro" gives the label "Week 3 - INTRO".
                weekLabels[index] = "Week " + this.weekIds[index] + " - " + object.getString("Description").toUpperCase();
            }
            ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, weekLabels);
            lessonSpinner.setAdapter(adapter);
        }
        catch (Exception ex)
        {

        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context and store are set here because onCreate runs before onCreateView, where both
        // are needed.
        this.context = getContext();
        localStore = new AppUtils(this.context);
        ClassroomUtils.init(this.context);
    }

    static {
        INITIAL_INDEX = 0;
    }
}
