/*
 * Holds one chromosome's input file, delimiter, pcn setting and output file.
 */
package pelbenor.locav

import pelbenor.genome._
import java.io._

case class ChrInfoC(val chrID: ChromosomeID.Value, val infile: File, val limiter: String, val pcn: String, val outfile: File)
