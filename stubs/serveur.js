// Stand-in for the shop's REST server (the real one can't be had here): a small working
// replacement on localhost:8080 with only the endpoints that the app calls. The catalogue comes
// from catalogue.json beside this file; accounts, orders, reviews, tickets and returns live in
// memory. Prices and amounts are in cents. Start: node stubs/serveur.js
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const catalogue = JSON.parse(fs.readFileSync(path.join(__dirname, 'catalogue.json'), 'utf8'));
const comptes = [];
const commandes = [];
const avis = catalogue.reviews.map((a, i) => ({ id: i + 1, ...a }));
const tickets = [];
const retours = [];

// The app sends a product's id as Java's String.hashCode() of its code.
function hashJava(texte) {
  let h = 0;
  for (let i = 0; i < texte.length; i++) h = (31 * h + texte.charCodeAt(i)) | 0;
  return h;
}

function manque(corps, champs) {
  return champs.filter((c) => corps[c] === undefined || corps[c] === null || String(corps[c]).trim() === '');
}

function fraisLivraison(sousTotal, modePaiement) {
  const r = catalogue.deliverySettings;
  if (modePaiement === 'STORE_PICKUP' || String(r.delivery_enabled) !== '1') return 0;
  if (r.delivery_free_above > 0 && sousTotal >= r.delivery_free_above) return 0;
  return r.delivery_fee;
}

function passerCommande(c) {
  if (!Array.isArray(c.items) || c.items.length === 0) return [400, { message: 'Commande sans article' }];
  if (manque(c, ['customerName']).length) return [400, { message: 'Nom du client obligatoire' }];
  const lignes = [];
  for (const item of c.items) {
    const p = catalogue.products.find((x) => hashJava(x.productCode) === item.productId);
    if (!p || !(item.quantity > 0)) return [400, { message: 'Article inconnu : ' + item.productId }];
    const prix = p.promoPrice != null ? p.promoPrice : p.price;
    lignes.push({ productCode: p.productCode, productName: p.name, quantity: item.quantity, unitPrice: prix });
  }
  const sousTotal = lignes.reduce((s, l) => s + l.unitPrice * l.quantity, 0);
  const frais = fraisLivraison(sousTotal, c.paymentMethod);
  const id = commandes.length + 1;
  const maintenant = new Date();
  const commande = {
    id, orderNumber: 'CMD-' + maintenant.toISOString().slice(0, 10).replace(/-/g, '') + '-' + String(id).padStart(4, '0'),
    customerName: c.customerName, customerPhone: c.customerPhone, customerEmail: c.customerEmail,
    paymentMethod: c.paymentMethod, deliveryAddress: c.deliveryAddress, city: c.city,
    deliveryFee: frais, totalAmount: sousTotal + frais, status: 'EN_ATTENTE',
    createdAt: maintenant.toISOString().slice(0, 19), items: lignes,
  };
  commandes.push(commande);
  return [201, { id, orderNumber: commande.orderNumber, message: 'Commande enregistrée' }];
}

function publierAvis(a) {
  if (manque(a, ['productCode', 'clientName', 'clientEmail']).length) return [400, { message: 'Champs obligatoires manquants' }];
  if (!catalogue.products.some((p) => p.productCode === a.productCode)) return [404, { message: 'Produit inconnu' }];
  if (!Number.isInteger(a.rating) || a.rating < 1 || a.rating > 5) return [400, { message: 'La note va de 1 à 5' }];
  const nouvel = { id: avis.length + 1, productCode: a.productCode, clientName: a.clientName, clientEmail: a.clientEmail,
    rating: a.rating, comment: a.comment || '', approved: false, createdAt: new Date().toISOString().slice(0, 19) };
  avis.push(nouvel);
  return [201, { id: nouvel.id, message: 'Avis enregistré, en attente de modération' }];
}

function enregistrer(liste, corps, champs, message) {
  const absents = manque(corps, champs);
  if (absents.length) return [400, { message: 'Champs obligatoires manquants : ' + absents.join(', ') }];
  const id = liste.length + 1;
  liste.push({ id, ...corps, createdAt: new Date().toISOString().slice(0, 19) });
  return [201, { id, message }];
}

function router(methode, chemin, query, corps) {
  let m;
  if (methode === 'POST' && chemin === '/api/accounts/register') {
    if (manque(corps, ['firstName', 'email', 'password']).length) return [400, { message: 'Prénom, e-mail et mot de passe obligatoires' }];
    const email = corps.email.trim().toLowerCase();
    if (comptes.some((c) => c.email === email)) return [409, { message: 'E-mail déjà utilisé' }];
    const compte = { id: comptes.length + 1, firstName: corps.firstName, lastName: corps.lastName || '',
      email, phone: corps.phone || null, password: corps.password };
    comptes.push(compte);
    return [201, { id: compte.id, message: 'Compte créé' }];
  }
  if (methode === 'POST' && chemin === '/api/accounts/login') {
    const c = comptes.find((x) => x.email === String(corps.email || '').trim().toLowerCase());
    if (!c || c.password !== corps.password) return [401, { message: 'Identifiants incorrects' }];
    return [200, { id: c.id, firstName: c.firstName, lastName: c.lastName, email: c.email, phone: c.phone }];
  }
  if (methode === 'GET' && chemin === '/api/products/public') return [200, catalogue.products];
  if (methode === 'POST' && chemin === '/api/orders') return passerCommande(corps);
  if (methode === 'GET' && chemin === '/api/orders') {
    if (!query.get('email')) return [400, { message: 'E-mail obligatoire' }];
    const email = query.get('email').trim().toLowerCase();
    return [200, commandes.filter((c) => (c.customerEmail || '').trim().toLowerCase() === email)];
  }
  if (methode === 'GET' && chemin === '/api/delivery/settings') return [200, catalogue.deliverySettings];
  if (methode === 'GET' && chemin === '/api/payment-methods/active') return [200, catalogue.paymentMethods];
  if (methode === 'GET' && (m = chemin.match(/^\/api\/reviews\/([^/]+)(\/stats)?$/))) {
    const code = decodeURIComponent(m[1]);
    const approuves = avis.filter((a) => a.productCode === code && a.approved);
    if (!m[2]) return [200, approuves];
    const somme = approuves.reduce((s, a) => s + a.rating, 0);
    return [200, { moyenne: approuves.length ? Math.round((somme / approuves.length) * 10) / 10 : 0, count: approuves.length }];
  }
  if (methode === 'POST' && chemin === '/api/reviews') return publierAvis(corps);
  if (methode === 'POST' && chemin === '/api/support/tickets') {
    return enregistrer(tickets, corps, ['clientName', 'clientEmail', 'subject', 'message'], 'Ticket enregistré');
  }
  if (methode === 'POST' && chemin === '/api/returns') {
    return enregistrer(retours, corps, ['clientName', 'clientEmail', 'orderNumber', 'productCode', 'productName'], 'Demande de retour enregistrée');
  }
  return [404, { message: 'Introuvable' }];
}

http.createServer((req, res) => {
  let texte = '';
  req.on('data', (morceau) => { texte += morceau; });
  req.on('end', () => {
    const url = new URL(req.url, 'http://localhost');
    let statut;
    let reponse;
    try {
      [statut, reponse] = router(req.method, url.pathname, url.searchParams, texte ? JSON.parse(texte) : {});
    } catch (e) {
      [statut, reponse] = [400, { message: 'JSON invalide' }];
    }
    res.writeHead(statut, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(reponse));
    console.log(req.method + ' ' + req.url + ' ' + statut);
  });
}).listen(8080, '127.0.0.1', () => console.log('Serveur simulé de la boutique sur http://localhost:8080/'));
