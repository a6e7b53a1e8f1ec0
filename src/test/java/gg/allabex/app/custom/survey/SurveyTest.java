/*
 * Drives the survey screen with Robolectric through three questions (a single choice, a multiple
 * choice and a free-text answer) and checks what the fake server receives. The continue button is
 * expected to stay disabled until the current question has an acceptable answer. Finishing the
 * free-text answer with the keyboard's done action sends the survey and closes the screen. The
 * server's recorded state is then read to compare each answer's text in question order.
 */
package gg.allabex.app.custom.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import gg.allabex.app.AppTest;
import gg.allabex.app.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SurveyTest extends AppTest {

    /**
     * Casts whatever view carries the given label to CompoundButton, so this throws a
     * ClassCastException if the label belongs to a plain text view, and a NullPointerException if
     * no view carries it.
     */
    private static boolean checked(View root, String answer) {
        return ((CompoundButton) findText(root, answer)).isChecked();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void surveyAsksEachQuestionAndSendsTheAnswers() {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class).putExtra("surveyId", "1");
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
        View screen = survey.getWindow().getDecorView();
        View next = survey.findViewById(R.id.b_continue);
        // The questions arrive asynchronously, so nothing is touched until an option of the first
        // question is on screen.
        waitFor(() -> findText(screen, "Ultimate") != null);

        assertFalse(next.isEnabled());
        click(screen, "Melee");
        waitFor(() -> true);
        // A second pick in the first question must replace the first one, so that question behaves
        // as a single choice.
        click(screen, "Ultimate");
        waitFor(() -> true);
        assertTrue(checked(screen, "Ultimate"));
        assertFalse(checked(screen, "Melee"));
        assertTrue(next.isEnabled());
        next.performClick();

        waitFor(() -> findText(screen, "Sunday") != null);
        click(screen, "Friday");
        waitFor(() -> true);
        click(screen, "Sunday");
        waitFor(() -> true);
        // In the second question both picks stay checked, and the server later gets them as one
        // comma-joined string.
        assertTrue(checked(screen, "Friday") && checked(screen, "Sunday"));
        next.performClick();

        EditText response = find(screen, EditText.class);
        response.setText("Bring snacks");
        // Continue follows the text: any text enables it, and clearing the text disables it again,
        // so an empty free-text answer is not accepted.
        assertTrue(next.isEnabled());
        response.setText("");
        assertFalse(next.isEnabled());
        response.setText("Bring snacks");
        // The done action, not the continue button, submits the last question, and the screen
        // finishing marks that the answers were sent.
        response.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(survey::isFinishing);

        // Takes the first recorded submission. The casts rely on the fake server keeping
        // submissions as lists of string-keyed maps.
        Map<String, Object> sent = ((List<Map<String, Object>>) server.state().get("surveyAnswers")).get(0);
        List<Map<String, Object>> answers = (List<Map<String, Object>>) sent.get("answers");
        assertEquals(List.of("Ultimate", "Friday, Sunday", "Bring snacks"), List.of(answers.get(0).get("arg1"), answers.get(1).get("arg1"), answers.get(2).get("arg1")));
        // The free-text answer also carries its question id from the fixture data.
        assertEquals(13, answers.get(2).get("pmsqdId"));
    }
}
