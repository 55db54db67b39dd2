package com.TelmeRex.Adapter.Agenda;

/**
 * The speaker list of an agenda session; the document feedback form only declares a field of
 * this type.
 */
public class AgendaSpeakerAdapter {
}
