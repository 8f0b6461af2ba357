/*
 * Inherits every behaviour of ChangeRingtone unchanged and adds no members.
 */
package com.melnolin;

import net.velvafen.j2me.ChangeRingtone;

public class ChangeRingtone_peeplo extends ChangeRingtone {

}
