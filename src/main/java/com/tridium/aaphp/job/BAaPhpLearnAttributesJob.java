/*
 * Learns a device's attributes by walking them one at a time from each of several starting ords.
 * For every ord, a LearnAttributes helper sends read-next requests, each naming the ord returned
 * by the previous reply, and adds each reply as a BAaPhpAttribute child of the job until a request
 * gets no reply or an error. Progress advances once per starting ord.
 */
package com.tridium.aaphp.job;

import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.aaphp.datatypes.BAaPhpAttribute;
import com.tridium.aaphp.messages.AaPhpReadNextAttributeRequest;
import com.tridium.aaphp.messages.AaPhpReadNextAttributeResponse;

import javax.baja.job.BSimpleJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAaPhpLearnAttributesJob
  extends BSimpleJob
{

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpLearnAttributesJob.class);

  @Override
  public void run(Context cx) throws Exception {
    // Progress uses integer division after each ord; for example, three ords report 33, 66 and
    // 100. An empty array runs nothing and reports no progress.
    for ( int ordIndex = 0; ordIndex<aaphpOrds.length; ordIndex++ ) {
      LearnAttributes learner = new LearnAttributes(aaphpOrds[ordIndex]);
      learner.learnAttributes();
      progress((ordIndex+1)*100/aaphpOrds.length);
    }
  }

  public BAaPhpAttribute[] getLearnedAttributes() {
    return getChildren(BAaPhpAttribute.class);
  }

  final BAaPhpNetwork aaphpNet;
  final int unitNumberAddress;
  final String[] aaphpOrds;
  final static String QUOTE_STR = "'";
  final static String DEFAULT_ATTRIBUTE_NAME = "Attribute$20?";
  
  class LearnAttributes {
    String previousAaPhpOrd;

    /**
     * Returns null on no reply or an error reply, which is the only way the walk ends. Otherwise
     * it stores the returned ord so the next request continues from it.
     */
    BAaPhpAttribute learnNextAttribute() {
      AaPhpReadNextAttributeRequest request = new AaPhpReadNextAttributeRequest(unitNumberAddress, previousAaPhpOrd);
      AaPhpReadNextAttributeResponse response = (AaPhpReadNextAttributeResponse)aaphpNet.sendSync(request);
      if( response != null && !response.isError()){
        String nextAaPhpOrd = response.getNextAaPhpOrd();

        BAaPhpAttribute attr = new BAaPhpAttribute();
        attr.setAaPhpOrd(nextAaPhpOrd);
        attr.setRawDataHex(response.getRawDataHex());
        attr.setNumericEncodingType(response.getEncodingValue());
        previousAaPhpOrd = nextAaPhpOrd;
        return attr;
      }
      return null;
    }

    void learnAttributes() {
      BAaPhpAttribute currAttr = learnNextAttribute();
      while( currAttr != null ){
        // Every learned attribute is added under this same name.
        add(DEFAULT_ATTRIBUTE_NAME, currAttr );
        currAttr = learnNextAttribute();
      }
    }

    LearnAttributes( final String firstAaPhpOrd ) {
      previousAaPhpOrd = firstAaPhpOrd;
    }

  }

/*
//////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////
*/

  public BAaPhpLearnAttributesJob( BAaPhpNetwork aaphpNet, int unitNumberAddress, String[] aaphpOrds ) {
    this.aaphpNet = aaphpNet;
    this.unitNumberAddress = unitNumberAddress;
    this.aaphpOrds = aaphpOrds;
  }
}
