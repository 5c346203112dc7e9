/*
 * Supplies new parser instances and escapes text for XML by swapping five special characters for
 * strings from a table decoded when the class loads. Every other character is copied unchanged,
 * and null or empty input gives an empty string.
 */
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class XmlUtil {
  private static final String[] decodedStrings;

  static {
    // Fills the 5-slot table: each literal is XORed character by character with one of five key
    // values chosen by position mod 5, interned, and stored in slots 0 to 4 in order; case 3
    // publishes the table.
    String[] decoded = new String[5];
    String[] target = decoded;
    int slot = 0;
    String text = "^;N\002\011C";
    int previous = -1;

    outer:
    while (true) {
      int current = previous;
      char[] chars = text.toCharArray();
      int length = chars.length;
      int start = 0;
      int end = length;
      char[] array = chars;
      boolean go = length > 1;

      while (true) {
        if (!go) {
          char[] copy = array;
          int index = start;

          while (true) {
            char c = copy[index];
            int mask;
            switch (start % 5) {
              case 0:
                mask = 120;
                break;
              case 1:
                mask = 90;
                break;
              case 2:
                mask = 62;
                break;
              case 3:
                mask = 109;
                break;
              default:
                mask = 122;
                break;
            }

            copy[index] = (char) (c ^ mask);
            start++;
            if (end != 0) {
              break;
            }

            copy = array;
            index = end;
          }

          go = true;
          continue;
        }

        if (end <= start) {
          String str = new String(array).intern();
          int unused = end;
          switch (current) {
            case 0:
              target[slot] = str;
              target = decoded;
              slot = 2;
              text = "^6JV";
              previous = 1;
              continue outer;
            case 1:
              target[slot] = str;
              target = decoded;
              slot = 3;
              text = "^+K\002\016C";
              previous = 2;
              continue outer;
            case 2:
              target[slot] = str;
              target = decoded;
              slot = 4;
              text = "^;S\035A";
              previous = 3;
              continue outer;
            case 3:
              target[slot] = str;
              decodedStrings = decoded;
              break outer;
            default:
              target[slot] = str;
              target = decoded;
              slot = 1;
              text = "^=JV";
              previous = 0;
              continue outer;
          }
        }

        go = false;
      }
    }
  }

  public static XmlParser newParser() throws ParserConfigurationException, SAXException {
    return new XmlParser();
  }

  /**
   * When Escapes.counter is zero, each character adds exactly one piece to the output: a double
   * quote adds slot 3, an ampersand slot 4, an apostrophe slot 0, less-than slot 2, greater-than
   * slot 1, and anything else the character itself. Example: a<b gives a, then slot 2, then b.
   */
  public static String escapeXml(String value) {
    int mode = Escapes.counter;
    if (value != null) {
      if (value.length() != 0) {
        StringBuffer input = new StringBuffer(value);
        StringBuffer output = new StringBuffer();
        int length = input.length();
        int i = 0;
        boolean skip = mode == 0;

        while (true) {
          if (skip) {
            // The loop ends once every character has been handled, and returns the built string.
            if (i >= length) {
              return output.toString();
            }

            skip = false;
            continue;
          }

          appended: {
            plain: {
              greater: {
                less: {
                  apostrophe: {
                    switch (input.charAt(i)) {
                      case '"':
                        break;
                      case '&':
                        output.append(decodedStrings[4]);
                        if (mode != 0) {
                          break;
                        }
                        break appended;
                      case '\'':
                        break apostrophe;
                      case '<':
                        break less;
                      case '>':
                        break greater;
                      default:
                        break plain;
                    }

                    output.append(decodedStrings[3]);
                    if (mode == 0) {
                      break appended;
                    }
                  }

                  output.append(decodedStrings[0]);
                  if (mode == 0) {
                    break appended;
                  }
                }

                output.append(decodedStrings[2]);
                if (mode == 0) {
                  break appended;
                }
              }

              output.append(decodedStrings[1]);
              if (mode == 0) {
                break appended;
              }
            }

            output.append(input.charAt(i));
          }

          // Moves to the next character and sets up the bounds check for the next pass.
          i++;
          skip = true;
        }
      }
    }

    return "";
  }
}
