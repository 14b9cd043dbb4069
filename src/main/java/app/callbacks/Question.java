package app.callbacks;

/**
 * One test question. An objective question has options A to D and one answer letter; any other
 * question lists its keywords in answer and their marks in marks, both comma-separated.
 */
public class Question {
    public String text;
    public String answer;
    public String marks;
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    public String image;
    public String selectedAnswer = "";
    public boolean hasOptions;
}
