package stg.datetime.serialization

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.UtcOffset
import kotlinx.datetime.format.DateTimeComponents
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.alternativeParsing
import kotlinx.datetime.format.char

private const val ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"

// Formats as date 'T' time without offset; parsing also accepts ' ' or no separator
// and an optional ISO offset or bare offset hours.
internal val ISO_FORMATTER: DateTimeFormat<DateTimeComponents> =
    DateTimeComponents.Format {
        date(LocalDate.Formats.ISO)
        alternativeParsing({ char(' ') }, { }) {
            char('T')
        }
        time(LocalTime.Formats.ISO)
        // The main branch is empty, so formatting writes no offset; parsing also takes none, an
        // ISO offset like +02:00 or bare hours like +2.
        alternativeParsing({ offset(UtcOffset.Formats.ISO) }, { offsetHours(Padding.NONE) }) {
        }
    }
