/*
 * Builds one QuestionFragment per survey question; each fragment gets its question as JSON in its
 * arguments and rebuilds its own copy from it. The fragment draws radio buttons or checkboxes, a
 * slider, or text and time fields from the answers. Every change to that copy is sent whole, with
 * the question id, to SurveyActivity.updateAnswers. Because the copy is deserialized, the page
 * never changes the adapter's own question objects.
 */
package app.core.main.adapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.SurveyActivity;
import com.quabeto.talklife.model.SurveyAnswer;
import com.quabeto.talklife.model.SurveyQuestion;

import java.util.ArrayList;
import java.util.List;

/** One page per survey question. */
public class SurveyPagerAdapter extends FragmentStatePagerAdapter {
  private final List<SurveyQuestion> questions;

  public SurveyPagerAdapter(FragmentManager fragmentManager, List<SurveyQuestion> questions) {
    // With this behaviour only the page on screen is resumed; the neighbouring pages the pager
    // keeps stay started.
    super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.questions = questions;
  }

  @Override
  public Fragment getItem(int position) {
    QuestionFragment fragment = new QuestionFragment();
    Bundle args = new Bundle();
    // The question travels as JSON in the arguments, which survive when FragmentStatePagerAdapter
    // saves and recreates pages, so a restored page can rebuild it.
    args.putString("question", new Gson().toJson(questions.get(position)));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getCount() {
    return questions.size();
  }

  /**
   * One question: choices (single or multiple), a slider over the choices, or input fields; each change
   * is handed to SurveyActivity.updateAnswers.
   */
  public static class QuestionFragment extends Fragment {
    private SurveyQuestion question;
    private List<SurveyAnswer> answers;
    private final List<CompoundButton> buttons = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_survey_question, container, false);
      question = new Gson().fromJson(requireArguments().getString("question"), SurveyQuestion.class);
      // A question without answers gets an empty list, so the loops and the slider see zero
      // answers instead of null.
      answers = question.getSurveyAnswers() == null ? new ArrayList<>() : question.getSurveyAnswers();
      ((TextView) view.findViewById(R.id.tv_title)).setText(question.getTitle());
      TextView description = view.findViewById(R.id.tv_description);
      description.setText(question.getDescription());
      description.setVisibility(TextUtils.isEmpty(question.getDescription()) ? View.GONE : View.VISIBLE);
      LinearLayout answersLayout = view.findViewById(R.id.ll_answers);
      if (question.isSliderQuestion()) {
        addSlider(answersLayout);
      } else {
        for (SurveyAnswer answer : answers) {
          addAnswer(answersLayout, answer);
        }
      }
      return view;
    }

    private void addAnswer(LinearLayout layout, SurveyAnswer answer) {
      int type = answer.getAnswerType();
      // FREE_TEXT and CHOOSE_TIME answers are a bare field, the latter with a time keyboard. Other
      // types get a button, and a FREE answer adds a text field after it.
      if (type == SurveyAnswer.AnswerType.FREE_TEXT.getValue() || type == SurveyAnswer.AnswerType.CHOOSE_TIME.getValue()) {
        layout.addView(input(answer, type == SurveyAnswer.AnswerType.CHOOSE_TIME.getValue()
            ? InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME : InputType.TYPE_CLASS_TEXT));
        return;
      }
      CompoundButton button = question.isSingleChoise() ? new RadioButton(getContext()) : new CheckBox(getContext());
      button.setText(answer.getDescription());
      button.setChecked(answer.isSelected());
      // The tag lets select find this answer's own button by identity when it unchecks the others.
      button.setTag(answer);
      button.setOnCheckedChangeListener((b, checked) -> select(answer, checked));
      buttons.add(button);
      layout.addView(button);
      if (type == SurveyAnswer.AnswerType.FREE.getValue()) {
        layout.addView(input(answer, InputType.TYPE_CLASS_TEXT));
      }
    }

    private EditText input(SurveyAnswer answer, int inputType) {
      EditText input = new EditText(getContext());
      input.setInputType(inputType);
      input.setHint(answer.getDescription());
      input.setText(answer.getUserInput());
      input.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          // Typing only stores the text on the answer; it does not select a FREE answer's button.
          answer.setUserInput(s.toString());
          report();
        }
      });
      return input;
    }

    private void addSlider(LinearLayout layout) {
      TextView label = new TextView(getContext());
      SeekBar slider = new SeekBar(getContext());
      // There is one step per answer, so with four answers the bar runs from 0 to 3. An empty list
      // gives a maximum of 0 rather than -1.
      slider.setMax(Math.max(answers.size() - 1, 0));
      // If several answers arrive selected, the last one sets the start position. The listener is
      // attached afterwards, so this setup reports nothing.
      for (int i = 0; i < answers.size(); i++) {
        if (answers.get(i).isSelected()) {
          slider.setProgress(i);
          label.setText(answers.get(i).getDescription());
        }
      }
      slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
          label.setText(answers.get(progress).getDescription());
          // Any move, by the user or not, selects the answer under the thumb and clears the rest
          // through select.
          select(answers.get(progress), true);
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
      });
      layout.addView(label);
      layout.addView(slider);
    }

    /** A single-choice question or a slider keeps one answer selected. */
    private void select(SurveyAnswer answer, boolean selected) {
      // Selecting in a single-choice or slider question first clears every answer and unchecks
      // every other button. Unchecking a button runs its own listener, which calls select with
      // false and reports again. Deselecting, or any change in a multiple-choice question, touches
      // only this answer.
      if (selected && (question.isSingleChoise() || question.isSliderQuestion())) {
        for (int i = 0; i < answers.size(); i++) {
          answers.get(i).setSelected(false);
        }
        for (CompoundButton button : buttons) {
          if (button.getTag() != answer) {
            button.setChecked(false);
          }
        }
      }
      answer.setSelected(selected);
      report();
    }

    /**
     * Sends the whole answers list, not just the changed answer, so the activity always gets the
     * page's full state.
     */
    private void report() {
      ((SurveyActivity) requireActivity()).updateAnswers(question.getQuestionId(), answers);
    }
  }
}
