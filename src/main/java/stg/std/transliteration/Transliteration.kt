/*
 * The table is built from one lower-case source: each entry is stored as is, and again with an
 * upper-case key and a capitalised value. Space and hyphen are then added as themselves.
 */
package stg.std.transliteration

/**
 * Cyrillic to Latin letters as written in Russian passports (ICAO Doc 9303): "Щукин" becomes
 * "Shchukin", "Юлия" becomes "Iuliia". A capital letter gives a capitalised Latin group. Space and
 * hyphen stay as they are, so double names keep their separator; any other character has no entry.
 */
val transliterationToLatin: Map<Char, String> = buildMap {
    // This map is the only place letters are defined. A letter added here gets both its lower-case
    // and upper-case entries from the steps below.
    val lowercase = mapOf(
        'а' to "a", 'б' to "b", 'в' to "v", 'г' to "g", 'д' to "d", 'е' to "e", 'ё' to "e",
        'ж' to "zh", 'з' to "z", 'и' to "i", 'й' to "i", 'к' to "k", 'л' to "l", 'м' to "m",
        'н' to "n", 'о' to "o", 'п' to "p", 'р' to "r", 'с' to "s", 'т' to "t", 'у' to "u",
        'ф' to "f", 'х' to "kh", 'ц' to "ts", 'ч' to "ch", 'ш' to "sh", 'щ' to "shch", 'ъ' to "ie",
        'ы' to "y", 'ь' to "", 'э' to "e", 'ю' to "iu", 'я' to "ia",
    )
    putAll(lowercase)
    // Only the first Latin character is raised, for example 'Щ' gives "Shch" and 'Ю' gives "Iu".
    // 'Ь' keeps "", because replaceFirstChar leaves an empty string as it is.
    lowercase.forEach { (letter, latin) -> put(letter.uppercaseChar(), latin.replaceFirstChar { it.uppercaseChar() }) }
    put(' ', " ")
    put('-', "-")
}
