/*
 * Holds one sample's haplotype column indices, x positions and allele tallies.
 */
package pelbenor.locav

import scala.collection.mutable.HashMap

class PersonC(val id: String) {
  
  val stat = new HashMap[Char, Int]
  
  var x0 = 0
  var x1 = 0
  var x2 = 0
  var x3 = 0
  var x4 = 0

  var indexa = -1
  var indexb = -1
  
}
