package com.brividor.r.reflect;

import java.lang.reflect.Field;

/**
 * An enumeration that defines a few standard naming conventions for translating
 * Java field names into JSON field names.
 */
public enum FieldNamingPolicy implements FieldNamingStrategy {
  /**
   * Using this naming policy will ensure that the field name is
   * unchanged.  That is, a field of {@code someFieldName} will be
   * serialized as {@code someFieldName}.
   */
  IDENTITY() {
    public String translateName(Field f) {
      return f.getName();
    }
  },

  /**
   * Using this naming policy will modify the Java Field name so that its first
   * letter is upper case.
   */
  UPPER_CAMEL_CASE() {
    public String translateName(Field f) {
      return upperCaseFirstLetter(f.getName());
    }
  },

  /**
   * Using this naming policy will modify the Java Field name from its camel cased
   * form to a name where each word is separated by a space ( ) and the first letter
   * is upper case.
   */
  UPPER_CAMEL_CASE_WITH_SPACES() {
    public String translateName(Field f) {
      // "someFieldName" becomes "Some Field Name".
      return upperCaseFirstLetter(separateCamelCase(f.getName(), " "));
    }
  },

  /**
   * Using this naming policy will modify the Java Field name from its camel cased
   * form to a lower case field name where each word is separated by a underscore (_).
   */
  LOWER_CASE_WITH_UNDERSCORES() {
    public String translateName(Field f) {
      // "someFieldName" becomes "some_field_name".
      return separateCamelCase(f.getName(), "_").toLowerCase();
    }
  },
  /**
   * Using this naming policy will modify the Java Field name from its camel cased
   * form to a lower case field name where each word is separated by a dash (-).
   */
  LOWER_CASE_WITH_DASHES() {
    public String translateName(Field f) {
      return separateCamelCase(f.getName(), "-").toLowerCase();
    }
  };

  /**
   * Converts the field name that uses camel-case define word separation into
   * separate words that are separated by the provided {@code separator}.
   *
   * @param target the actual string representing the Java field name
   * @param separator a {@link String} containing the desired separator
   * @return the translated field name.
   */
  private static String separateCamelCase(String target, String separator) {
    StringBuilder translation = new StringBuilder();
    for (int i = 0; i < target.length(); i++) {
      char character = target.charAt(i);
      // A separator goes before every uppercase letter except the first output character.
      // "URLValue" gives "U_R_L_Value" before lowercasing.
      if (Character.isUpperCase(character) && translation.length() != 0) {
        translation.append(separator);
      }
      translation.append(character);
    }
    return translation.toString();
  }

  /**
   * Returns {@code firstCharacter} followed by the rest of {@code srcString}
   * starting at {@code indexOfSubstring}.
   */
  private static String modifyString(char firstCharacter, String srcString, int indexOfSubstring) {
    // When the index is past the end, only the character is returned.
    return (indexOfSubstring < srcString.length())
        ? (firstCharacter + srcString.substring(indexOfSubstring))
        : String.valueOf(firstCharacter);
  }

  /**
   * Leading non-letters are kept, and the first letter is uppercased: "_name" gives "_Name". A
   * name already starting uppercase is returned unchanged. An empty name throws at charAt(0).
   */
  private static String upperCaseFirstLetter(String name) {
    StringBuilder fieldNameBuilder = new StringBuilder();
    int index = 0;
    char firstCharacter = name.charAt(index);

    // The loop stops at the last character. For "_1" it appends "_" and leaves '1', so the result
    // is "_1".
    while (index < name.length() - 1) {
      if (Character.isLetter(firstCharacter)) {
        break;
      }

      fieldNameBuilder.append(firstCharacter);
      firstCharacter = name.charAt(++index);
    }

    if (index == name.length()) {
      return fieldNameBuilder.toString();
    }

    if (!Character.isUpperCase(firstCharacter)) {
      String modifiedTarget = modifyString(Character.toUpperCase(firstCharacter), name, ++index);
      return fieldNameBuilder.append(modifiedTarget).toString();
    } else {
      return name;
    }
  }
}
