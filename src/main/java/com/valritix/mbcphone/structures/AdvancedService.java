package com.valritix.mbcphone.structures;

/**
 * One service of the bank's service catalogue, as ServiceCatalogHandler reads it: its names and
 * texts, its order, the actions offered when it is connected or not, and its icon.
 */
public class AdvancedService {
    /** Position in the catalogue, counted from 1 as the services are read. */
    public int number;
    public String name;
    public String id;
    public String title;
    public String description;
    public int priority;
    public String disabledAction;
    public String connectedAction;
    public String eosId;
    public String icon;
}
