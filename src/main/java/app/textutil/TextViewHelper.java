package app.textutil;

import android.text.Spanned;
import android.widget.TextView;

/**
 * Various helper methods related to the text view.
 */
public class TextViewHelper {

    /**
     * Returns a value indicating whether the two provided character sequences are different.
     */
    private static boolean differs(CharSequence secuence1, CharSequence secuence2){
        // If exactly one side is null they differ; past this point both are null or both are
        // non-null.
        if((secuence1==null)!=(secuence2==null))
            return true;
        if(secuence1==null)
            return false;
        // Lengths are compared first so the character loop below never reads past the shorter
        // sequence.
        int len1=secuence1.length();
        int len2=secuence2.length();
        if(len1!=len2)
            return true;
        for(int i=0;i<len1;i++){
            if(secuence1.charAt(i)!=secuence2.charAt(i))
                return true;
        }
        return false;
    }

    /**
     * Sets text into the provided TextView, only if the text is actually different.
     */
    public static void setTextIfChanged(TextView view, CharSequence charSequence)
    {
        CharSequence currentText=view.getText();
        // Skips when both are the same object, or when null is set over text that is already
        // empty.
        if(charSequence!=currentText&&(charSequence!=null||currentText.length()!=0))
        {
            if(charSequence instanceof Spanned)
            {
                // Spanned input uses its own equals, so matching characters alone do not skip the
                // update.
                if(charSequence.equals(currentText))
                    return;
            }else if(!differs(charSequence,currentText))
                return;
            view.setText(charSequence);
        }
    }

}
