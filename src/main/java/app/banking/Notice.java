/*
 * Serializable message wrapper; the constructor keeps only the text argument.
 */
package app.banking;

import java.io.Serializable;

public final class Notice implements Serializable
{ 
  public final String text ;
  
  public Notice(String text, MessageLevel level, String s1)
  {
	  this.text = text;
  }
}
